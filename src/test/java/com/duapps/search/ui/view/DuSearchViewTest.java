package com.duapps.search.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.duapps.search.SearchResources;
import com.duapps.search.SearchTestSupport;
import com.duapps.search.internal.data.SearchHistoryItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DuSearchViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> searched = new ArrayList<String>();
    private DuSearchView view;
    private EditText edit;

    @Before
    public void setUp() throws Exception {
        SearchTestSupport.reset();
        view = new DuSearchView(app);
        view.setOnSearchItemClickListener(new DuSearchView.SearchItemClickListener() {
            @Override
            public void onSearchItemClick(String url) {
                searched.add(url);
            }
        });
        edit = (EditText) view.findViewById(SearchResources.Id.search_edit_text);
    }

    @After
    public void tearDown() {
        view.onDestroy();
    }

    private List<String> rows(int listId) {
        ListAdapter adapter = ((ListView) view.findViewById(listId)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((SearchHistoryItem) adapter.getItem(i)).getContent());
        }
        return rows;
    }

    private void search(String word) {
        edit.setText(word);
        view.findViewById(SearchResources.Id.search_logo).performClick();
    }

    @Test
    public void typingShowsHistoryThenServerSuggestions() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String q = exchange.getRequestURI().getQuery().replace("q=", "");
                byte[] body = ("[\"" + q + "\",[\"" + q + " food\",\"dog\",\"" + q + "s\"]]").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            app.getSharedPreferences("du_search_config", Context.MODE_PRIVATE).edit()
                    .putString("suggestion_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/?q=").commit();
            search("cat videos");
            edit.setText("");
            edit.performClick();
            edit.setText("cat");
            assertTrue(SearchTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows(SearchResources.Id.search_mysearch_listview).size() == 3;
                }
            }));
            List<String> expected = new ArrayList<String>();
            expected.add("cat videos");
            expected.add("cat food");
            expected.add("cats");
            assertEquals(expected, rows(SearchResources.Id.search_mysearch_listview));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void searchesAreKeptNewestFirstAndCanBeCleared() {
        view.setSourceTag("float");
        search("dogs");
        search("cats");
        search("dogs");
        assertEquals("https://search.yahoo.com/search?p=dogs&type=float", searched.get(2));

        edit.setText("");
        edit.performClick();
        List<String> expected = new ArrayList<String>();
        expected.add("dogs");
        expected.add("cats");
        expected.add("");
        assertEquals(expected, rows(SearchResources.Id.search_records_listview));

        ListView records = (ListView) view.findViewById(SearchResources.Id.search_records_listview);
        records.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, records.getAdapter().getCount());
        edit.performClick();
        assertEquals(0, records.getAdapter().getCount());
    }

    @Test
    public void aSearchWithSpacesAndAnAmpersandStaysOneQuery() {
        view.setSourceTag("float");
        search("salt & pepper");
        assertEquals("https://search.yahoo.com/search?p=salt%20%26%20pepper&type=float", searched.get(0));
    }

    @Test
    public void engineDialogSwitchesTheEngine() {
        view.findViewById(SearchResources.Id.search_engines_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup engines = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < engines.getChildCount(); i++) {
            View engine = engines.getChildAt(i);
            if ("Google".equals(engine.getTag(SearchResources.Id.search_engine_name_id))) {
                engine.performClick();
            }
        }
        assertEquals("https://www.google.com/search?q=owls", view.buildSearchUrl("owls"));
    }
}
