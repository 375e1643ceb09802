/*
 * Builds a debug screen: a plain ListView whose rows are named actions, shown through their
 * toString and run when tapped. buildItems fills the items list in onCreate before the adapter
 * wraps it, and onItemClick looks up the tapped row by position in that same list. Several rows
 * call triggerNotice, which reaches private methods of PosterDownloadUtils by reflection.
 */
package com.zalratec.popcollage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalratec.popcollage.alarmNotify.AlarmNotifyManager;
import com.zalratec.popcollage.posterdown.PosterDownloadUtils;
import com.zalratec.popcollage.utils.AdPrefs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    interface TestAction {
        void run();
    }

    /**
     * An ArrayAdapter with simple_list_item_1 displays each element's toString, which is why
     * toString returns the label.
     */
    class TestItem {
        String name;
        TestAction action;

        public TestItem(String name, TestAction action) {
            this.name = name;
            this.action = action;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    private List<TestItem> items = null;

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // The list must be filled before any click arrives, since onItemClick indexes it. The
        // adapter wraps this same list, so a row's position equals its list index.
        items = buildItems();
        listView.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    private List<TestItem> buildItems() {
        List<TestItem> list = new ArrayList<TestItem>();
        list.add(new TestItem("手动触发 NullPointException crash", new TestAction() {
            @Override
            public void run() {
                // Nothing catches this on the main thread, so tapping the row ends the app through
                // the uncaught-exception path.
                throw new NullPointerException("test exception");
            }
        }));
        list.add(new TestItem("设置为已付费用户", new TestAction() {
            @Override
            public void run() {
                AdPrefs.setPaidUserCode("31415");
            }
        }));
        list.add(new TestItem("定时拉活通知", new TestAction() {

            @Override
            public void run() {
                AlarmNotifyManager.scheduleNotify(System.currentTimeMillis(), AdPrefs.getNotifyIndex()+1, false);
                
            }
        }));

        list.add(new TestItem("PIP下发通知1", new TestAction() {
            @Override
            public void run() {
                // The PIP rows pass 0, 2 and 4 and the sticker rows pass 1, 3 and 5 as the second
                // argument of the reflected call.
                triggerNotice(0);
            }
        }));
        list.add(new TestItem("PIP下发通知2", new TestAction() {
            @Override
            public void run() {
                triggerNotice(2);
            }
        }));
        list.add(new TestItem("PIP下发通知3", new TestAction() {
            @Override
            public void run() {
                triggerNotice(4);
            }
        }));
        list.add(new TestItem("贴纸下发通知1", new TestAction() {
            @Override
            public void run() {
                triggerNotice(1);
            }
        }));
        list.add(new TestItem("贴纸下发通知2", new TestAction() {
            @Override
            public void run() {
                triggerNotice(3);
            }
        }));
        list.add(new TestItem("贴纸下发通知3", new TestAction() {
            @Override
            public void run() {
                triggerNotice(5);
            }
        }));
        list.add(new TestItem("相册触发拼图通知", new TestAction() {
            @Override
            public void run() {
            }
        }));

        return list;
    }

    // Invokes every private two-argument method of PosterDownloadUtils with this activity and the notice type
    private void triggerNotice(int i) {
        PosterDownloadUtils utils = PosterDownloadUtils.getInstance();
        try {
            // getDeclaredMethods includes private methods but returns them in no guaranteed order,
            // so when several methods match, the order they run in is unspecified.
            Method[] methods = PosterDownloadUtils.class.getDeclaredMethods();
            for(Method m:methods) {
                // Because this is an exact equality, a method that is private and also static,
                // final or synchronized does not match. Only the parameter count is checked, not
                // the parameter types.
                if (m.getModifiers() == Modifier.PRIVATE && m.getParameterTypes().length == 2) {
                    // Without this, invoking a private method from another class throws
                    // IllegalAccessException.
                    m.setAccessible(true);
                    // The activity is passed as the first argument, and the int is boxed to
                    // Integer for the varargs call.
                    m.invoke(utils, TestActivity.this, i);
                }
            }
        } catch (InvocationTargetException e) {
            // Because the try wraps the whole loop, the first failure prints its stack trace and
            // skips any remaining matching methods.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        items.get(position).action.run();
    }
}
