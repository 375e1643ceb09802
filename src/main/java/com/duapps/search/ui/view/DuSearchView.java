/*
 * Implements a search bar as a FrameLayout made of a text field, an engine picker, a history list
 * and a suggestions list. The two lists are never shown together: stored history appears while the
 * field is empty, and matching suggestions appear once the user types. Each text change calls
 * loadMySearchWords, which shows local history matches at once and fetches remote suggestions on a
 * worker HandlerThread, then hands them back through mainHandler. A query can be submitted with
 * the search logo, the keyboard search action or a list item; each stores the query, sends stats
 * and passes a URL from buildSearchUrl to the SearchItemClickListener. The recordsVisible flag is
 * read on both threads and decides whether late suggestions are applied, and onDestroy must be
 * called to stop the worker thread.
 */
package com.duapps.search.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.ad.base.HttpHelper;
import com.duapps.ad.base.Logger;
import com.duapps.search.SearchResources;
import com.duapps.search.internal.util.ConfigManager;
import com.duapps.search.internal.data.SearchEngine;
import com.duapps.search.internal.data.SearchEngineManager;
import com.duapps.search.internal.data.SearchHistoryItem;
import com.duapps.search.internal.db.SearchHistoryDb;
import com.duapps.search.internal.report.SearchSettings;
import com.duapps.search.internal.stats.SearchStats;
import com.duapps.search.ui.FloatSettingWindow;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;

/**
 * Each instance starts its own HandlerThread in initViews, so onDestroy has to be called when the
 * view is discarded or that thread keeps running.
 */
public class DuSearchView extends FrameLayout {

	/**
	 * Set in loadEngines and set again in initViews with the application context; both go through
	 * getInstance.
	 */
	private SearchEngineManager engineManager;

	private static final String TAG = DuSearchView.class.getSimpleName();

	private View clearArea;
	private View searchArea;
	private View logoDivider;

	private EditText searchEditText;
	private ImageView searchLogo;
	private ImageView clearLogo;
	private ImageView engineIcon;
	private ImageView settingIcon;
	private ItemClickListener itemClickListener;
	private RecordsAdapter recordsAdapter;
	private SearchHistoryAdapter mySearchAdapter;
	private ListView recordsListView;
	private ListView mySearchListView;
	private SearchEngine defaultEngine;
	private SearchBarFocusListener searchBarFocusListener;
	private SearchItemClickListener searchItemClickListener;
	private Dialog enginesDialog;
	/**
	 * Engine list read once at construction; the picker dialog is built from this list the first
	 * time it opens.
	 */
	private ArrayList<SearchEngine> engines;
	private SearchDialog clearAllDialog;
	private SearchDialog longClickDialog;
	/**
	 * Measured width, updated on each size change and used as the picker dialog width, so it stays
	 * 0 until onSizeChanged has run.
	 */
	private int width;
	/**
	 * Trimmed text captured in beforeTextChanged, so onTextChanged can spot edits that leave the
	 * trimmed query unchanged.
	 */
	private String previousText;
	private Context mContext;

	private ViewGroup searchBar;

	private SearchHistoryDb searchHistoryDb;
	private Handler workHandler;
	private HandlerThread handlerThread;
	private Handler mainHandler;
	private Context appContext;

	/**
	 * Read by the suggestion runnable on the worker thread; true while the history list is
	 * showing, and suggestions that arrive then are not applied.
	 */
	private volatile boolean recordsVisible = true;

	/**
	 * Query last sent for suggestions or searched. The worker compares the echoed query in each
	 * response against it to drop stale replies, and the click handler skips reloading when the
	 * text still matches it.
	 */
	private String lastQuery;
	/**
	 * Appended by buildSearchUrl for one engine.
	 */
	private String sourceTag;

	/**
	 * The text watcher reacts only while this is true, so text set while the bar is unfocused, for
	 * example through setCurrentSearchContent, changes no list.
	 */
	private boolean searchFocused;

	/**
	 * History rows currently handed to recordsAdapter; replaced from the database each time the
	 * history list is shown.
	 */
	private List<SearchHistoryItem> records = new ArrayList<SearchHistoryItem>();
	public DuSearchView(Context context) {
		this(context, null);
	}

	/**
	 * mainHandler and searchHistoryDb are set before initViews because its listeners use them, and
	 * loadEngines runs first so engines is filled before the picker can be built.
	 */
	public DuSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mainHandler = new Handler(Looper.getMainLooper());
		searchHistoryDb = SearchHistoryDb.getInstance(getContext());
		loadEngines();
		initViews(attrs);
	}

	private void loadEngines() {
		engineManager = SearchEngineManager.getInstance(getContext());
		engines = engineManager.getSearchEngines();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Saved for showEnginesDialog, which sizes the dialog to the bar's width.
		width = this.getMeasuredWidth();
	}

	/**
	 * The listeners below read fields such as searchEditText only when they fire, so wiring them
	 * before those fields are looked up is harmless.
	 */
	private void initViews(AttributeSet attrs) {
		appContext = getContext();
		// Worker looper for suggestion requests; every request is posted to workHandler and the
		// thread is quit in onDestroy.
		handlerThread = new HandlerThread("mySearch");
		handlerThread.start();
		workHandler = new Handler(handlerThread.getLooper());
		engineManager = SearchEngineManager
				.getInstance(appContext.getApplicationContext());
		inflate(getContext(), SearchResources.Layout.search_bar_layout, this);
		searchBar = (ViewGroup) findViewById(SearchResources.Id.search_bar);
		searchArea = findViewById(SearchResources.Id.search_area);
		// The wider area forwards its click to the logo, so both start the same search.
		searchArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchLogo.performClick();
			}
		});
		logoDivider = findViewById(SearchResources.Id.search_logo_divider);
		logoDivider.setVisibility(View.GONE);
		clearArea = findViewById(SearchResources.Id.clear_area);
		clearArea.setVisibility(View.GONE);
		clearArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearLogo.performClick();
			}
		});
		searchLogo = (ImageView) findViewById(SearchResources.Id.search_logo);
		clearLogo = (ImageView) findViewById(SearchResources.Id.clear_logo);
		settingIcon = (ImageView) findViewById(SearchResources.Id.search_setting);
		// With an Activity context the settings icon is hidden; with any other context it is shown
		// and opens the floating settings window.
		if (mContext != null && mContext instanceof Activity) {
			settingIcon.setVisibility(View.GONE);
		} else {
			settingIcon.setVisibility(View.VISIBLE);
			settingIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SearchSettings.onSettingsClick(mContext);
					new FloatSettingWindow(mContext).show();
				}
			});
		}
		engineIcon = (ImageView) findViewById(SearchResources.Id.search_engines_icon);
		// The engine named in configuration becomes the current engine; its bar icon is shown here
		// and its url and name are used by every search until the picker changes it.
		String engineName = ConfigManager.getDefaultEngineName(appContext);
		defaultEngine = engineManager.getSearchEngine(engineName);
		Logger.d(TAG, defaultEngine.name);
		engineIcon.setImageBitmap(defaultEngine.searchBarIcon);
		engineIcon.setOnClickListener(new View.OnClickListener() {

			// Opening the picker marks the bar focused, hides both lists and the keyboard, and
			// tells the focus listener, even though the text field itself does not take focus.
			@Override
			public void onClick(View v) {
				Logger.d(TAG, "mDefaultSearchEngine onClick");
				searchFocused = true;
				recordsListView.setVisibility(View.GONE);
				mySearchListView.setVisibility(View.GONE);

				setKeyboardVisible(true);

				if (searchBarFocusListener != null) {
					searchBarFocusListener.onSearchBarFocusChanged(true);
				}

				// The dialog is built on the first click and reused on later clicks until
				// onDestroy clears it.
				if (enginesDialog == null) {
					showEnginesDialog();
				} else {
					enginesDialog.show();
				}
			}
		});
		searchLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so an empty or spaces-only field makes the logo do nothing.
				String inputContent = searchEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(inputContent)) {
					Logger.d(TAG, "inputContent = " + inputContent);
					// The suggestion count is reported only if the suggestions list is on screen
					// when the search is submitted.
					if (isMySearchVisible()) {
						SearchStats.getInstance(getContext()).reportSuggestionCount(
								mySearchAdapter.getCount());
					}
					// Clearing focus runs the focus listener, which hides both lists before the
					// query is handed on.
					resetSearchFocus();
					setKeyboardVisible(true);
					searchHistoryDb.addRecord(inputContent);
					SearchStats.getInstance(getContext()).reportSearchEngine(
							defaultEngine.name);
					if (searchItemClickListener != null) {
						// lastQuery is updated only when a listener is set, which then stops a
						// later tap on the field from reopening suggestions for this same query.
						lastQuery = inputContent;
						searchItemClickListener.onSearchItemClick(buildSearchUrl(inputContent));
					}
				}
			}
		});
		clearLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the field runs the text watcher with empty text, which reloads history
				// while the bar is focused; passing false shows the keyboard.
				searchEditText.setText("");
				searchEditText.requestFocus();
				setKeyboardVisible(false);
			}
		});
		searchEditText = (EditText) findViewById(SearchResources.Id.search_edit_text);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The first three branches catch edits that leave the trimmed text unchanged and
				// only log. With "cat" typed, adding a space gives start 3, count 1, before 0, and
				// substring(3, 4) trims to empty, so the second branch runs; deleting that space
				// gives before 1, count 0 and hits the first; a same-length replacement hits the
				// third.
				if (searchFocused) {
					String sv = s.toString().trim();
					if (!TextUtils.isEmpty(sv)
							&& sv.equalsIgnoreCase(previousText) && before > 0
							&& count == 0) {
						Logger.d(TAG, "删除空格");
					} else if (!TextUtils.isEmpty(sv)
							&& sv.equalsIgnoreCase(previousText)
							&& TextUtils.isEmpty(s.toString()
									.substring(start, start + count).trim())) {
						Logger.d(TAG, "添加空格");
					} else if (!TextUtils.isEmpty(sv)
							&& sv.equalsIgnoreCase(previousText)
							&& before == count) {
						Logger.d(TAG, "软键盘覆盖");
					} else {
						// Non-empty text shows the clear button and switches to suggestions before
						// loading them, so loadMySearchWords sees recordsVisible false and shows
						// local matches at once.
						if (sv.length() > 0) {
							clearArea.setVisibility(View.VISIBLE);
							logoDivider.setVisibility(View.VISIBLE);
							setRecordsVisible(false);
							loadMySearchWords(sv);// 加载缓存数据
						} else {
							clearArea.setVisibility(View.GONE);
							logoDivider.setVisibility(View.GONE);

							records = searchHistoryDb.getRecords();

							recordsAdapter.setRecords(records);
							// If the field is not focused, requesting focus lets the focus
							// listener show the history list; otherwise it is shown directly here.
							if (!searchEditText.isFocused()) {
								Logger.d(TAG, "mSearchEditText.isFocused");
								searchEditText.requestFocus();
							} else {
								setRecordsVisible(true);
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before every change, so previousText always holds the trimmed text from
				// just before the current edit.
				previousText = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the field shows history when it is empty, and reloads suggestions only
				// if the text differs from lastQuery, ignoring case; a null lastQuery never
				// matches, so suggestions then load.
				searchFocused = true;
				SearchStats.getInstance(getContext()).reportSearchBarClick();
				String inputString = searchEditText.getText().toString().trim();
				if (TextUtils.isEmpty(inputString)) {
					records = searchHistoryDb.getRecords();

					recordsAdapter.setRecords(records);
					setRecordsVisible(true);
				} else {
					if (!inputString.equalsIgnoreCase(lastQuery)) {
						loadMySearchWords(inputString);
						setRecordsVisible(false);
					}
				}
			}
		});
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Logger.d(TAG, "onFocusChange ---> " + hasFocus);
				// Each focus change is passed to the focus listener first, then the lists are
				// updated by setSearchFocusedInternal.
				searchFocused = hasFocus;
				if (searchBarFocusListener != null) {
					searchBarFocusListener.onSearchBarFocusChanged(hasFocus);
				}
				setSearchFocusedInternal(hasFocus);
			}
		});
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						Logger.d(TAG, "onEditorAction");
						// Only the search action is consumed; any other action returns false so
						// the default handling still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							handled = true;
							String inputString = searchEditText.getText().toString().trim();
							if (!TextUtils.isEmpty(inputString)) {
								if (isMySearchVisible()) {
									SearchStats.getInstance(getContext()).reportSuggestionCount(
											mySearchAdapter.getCount());
								}
								resetSearchFocus();
								setKeyboardVisible(true);
								searchHistoryDb.addRecord(inputString);
								// On this path the engine is reported only when a listener is set,
								// unlike the search logo path.
								if (searchItemClickListener != null) {
									SearchStats.getInstance(getContext()).reportSearchEngine(
											defaultEngine.name);
									searchItemClickListener.onSearchItemClick(buildSearchUrl(inputString));
								}
							}
						}
						return handled;
					}
				});
		recordsListView = (ListView) findViewById(SearchResources.Id.search_records_listview);
		recordsAdapter = new RecordsAdapter(appContext, records);
		recordsListView.setAdapter(recordsAdapter);
		recordsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A row with empty content is taken as the clear-all row: confirming
						// clears the database and empties the adapter.
						SearchHistoryItem recordsItem = (SearchHistoryItem) parent
								.getItemAtPosition(position);
						final String data = recordsItem.getContent();
						Logger.d(TAG, "onItemClick ---> " + recordsItem);
						if (TextUtils.isEmpty(data)) {
							SearchDialog.Builder builder = new SearchDialog.Builder(appContext);
							builder.setMessage(getResources().getString(SearchResources.Strings.search_delete_all_records_dialog));
							builder.setPositiveButton(getResources().getString(SearchResources.Strings.search_delete_confirm),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
											searchHistoryDb = SearchHistoryDb.getInstance(getContext());
											searchHistoryDb.clearRecords();
											recordsAdapter.setRecords(new ArrayList<SearchHistoryItem>());
											SearchStats.getInstance(getContext()).reportClearRecords();
									   }
							        });
							builder.setNegativeButton(getResources().getString(SearchResources.Strings.search_delete_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
									    }
								    });
							clearAllDialog = builder.create();
							// The system alert window type lets the dialog show although its
							// builder gets the view's context, which need not be an Activity.
							clearAllDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							clearAllDialog.show();

						} else {
							// The query is stored even with no listener; with one, setting the
							// text and clearing focus fills the field and hides the lists before
							// the URL is handed on.
							searchHistoryDb.addRecord(data);
							if (searchItemClickListener != null) {
								searchEditText.setText(data);
								searchEditText.clearFocus();
								SearchStats.getInstance(getContext()).reportRecordClick();
								SearchStats.getInstance(getContext()).reportSearchEngine(defaultEngine.name);
								searchItemClickListener.onSearchItemClick(buildSearchUrl(data));
							}
						}
					}
				});
		recordsListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only rows with content offer a single delete; returning true in all
						// cases means a long press never also fires the item click.
						SearchHistoryItem recordsItem = (SearchHistoryItem) parent.getItemAtPosition(position);
						final String data = recordsItem.getContent();
						if (!TextUtils.isEmpty(data)) {
							SearchDialog.Builder builder = new SearchDialog.Builder(appContext);
							builder.setMessage(getResources().getString(SearchResources.Strings.search_delete_single_record));
							builder.setPositiveButton(getResources().getString(SearchResources.Strings.search_delete_confirm),
										       new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
												searchHistoryDb = SearchHistoryDb.getInstance(getContext());
												searchHistoryDb.deleteRecord(data);
												// The adapter is refilled from the database after
												// the delete, so it shows exactly what remains
												// stored.
												recordsAdapter.setRecords(searchHistoryDb.getRecords());
												SearchStats.getInstance(getContext()).reportDeleteRecord();
										   }
									   });
							builder.setNegativeButton(getResources().getString(SearchResources.Strings.search_delete_cancel),
												  new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
										   }
								  });
								longClickDialog = builder.create();
								longClickDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								longClickDialog.show();
						}
						return true;
					}
				});
		mySearchListView = (ListView) findViewById(SearchResources.Id.search_mysearch_listview);
		// Touching the suggestions list hides the keyboard; returning false lets scrolling and
		// item clicks carry on.
		mySearchListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setKeyboardVisible(true);
				return false;
			}
		});
		mySearchAdapter = new SearchHistoryAdapter(appContext);
		mySearchListView.setAdapter(mySearchAdapter);
		mySearchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tapped suggestion is reported, stored as history, put into the field
						// and searched; clearing focus hides the lists.
						SearchHistoryItem item = (SearchHistoryItem) parent
								.getItemAtPosition(position);
						String data = item.getContent();
						Logger.d(TAG, "onItemClick ---> " + data);
						if (!TextUtils.isEmpty(data)) {
							SearchStats.getInstance(getContext()).reportSuggestionClick();
							SearchStats.getInstance(getContext()).reportSuggestionCount(
									mySearchAdapter.getCount());
							SearchStats.getInstance(getContext()).reportSearchEngine(defaultEngine.name);
							searchHistoryDb.addRecord(data);
							searchEditText.setText(data);
							searchEditText.clearFocus();
							if (searchItemClickListener != null) {
								searchItemClickListener.onSearchItemClick(buildSearchUrl(data));
							}
						}
					}
				});
	}

	private Activity getHostActivity() {
		Context context = getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * One row is inflated per engine and tagged with its name; a click looks the engine up again
	 * by that tag, makes it current, updates the bar icon and closes the dialog.
	 */
	private void showEnginesDialog() {
		if (Logger.isLogEnabled()) {
			Logger.d(TAG, "InitSearchEnginesDialog");
		}
		ViewGroup engineParentLayout = (ViewGroup) LayoutInflater
				.from(appContext).inflate(
						SearchResources.Layout.search_engines_popup_layout,
						null);
		for (int i = 0; i < engines.size(); i++) {
			View childView = LayoutInflater.from(appContext)
					.inflate(SearchResources.Layout.search_engine_item_layout,
							null);
			final SearchEngine se = engines.get(i);
			childView.setTag(SearchResources.Id.search_engine_name_id, se.name);
			childView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null manager or engine list makes the click do nothing and leaves the
					// dialog open.
					if (engineManager != null
							&& engineManager.getSearchEngines() != null) {
						String type = (String) v
								.getTag(SearchResources.Id.search_engine_name_id);
						defaultEngine = engineManager.getSearchEngine(type);
						engineIcon.setImageBitmap(defaultEngine.searchBarIcon);
						if (enginesDialog != null && enginesDialog.isShowing()) {
							enginesDialog.dismiss();
						}
					}
				}
			});
			ImageView engineIconIcon = (ImageView) childView
					.findViewById(SearchResources.Id.search_engine_icon);
			TextView engineNameView = (TextView) childView
					.findViewById(SearchResources.Id.search_engine_name);
			engineIconIcon.setImageBitmap(se.icon);
			engineNameView.setText(se.name);
			// Each row is added square, using the same dimension for width and height.
			engineParentLayout
					.addView(
							childView,
							appContext
									.getResources()
									.getDimensionPixelSize(
											SearchResources.Dimen.yahoo_popupwindow_height),
							appContext
									.getResources()
									.getDimensionPixelSize(
											SearchResources.Dimen.yahoo_popupwindow_height));
		}

		enginesDialog = new Dialog(mContext, SearchResources.Style.SearchEnginesDialog);
		enginesDialog.addContentView(engineParentLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = enginesDialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		window.setBackgroundDrawable(getResources().getDrawable(
				SearchResources.Drawable2.search_engines_popup_drawable));
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		// Matches the bar width from onSizeChanged and sits at the top of the screen, pushed down
		// by the margin resource.
		wl.width = width;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.TOP;
		wl.y = getResources().getDimensionPixelOffset(
				SearchResources.Dimen.search_engines_dialog_margin_top);
		enginesDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Any dismissal, by picking an engine or by cancelling, resets focus so
						// the focus listener learns the bar is no longer focused.
						resetSearchFocus();
					}
				});
		enginesDialog.show();
	}

	public ItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Works in two phases: local history matches go into items and show at once, then a remote
	 * request runs after a delay and appends suggestions to the same list. Typing "ca" shows
	 * stored queries matching "ca" and, 250 ms later, fetches suggestions for "ca".
	 */
	private void loadMySearchWords(final String inputString) {
		Logger.d(TAG, "getMySearchWords inputString : " + inputString);
		final ArrayList<SearchHistoryItem> items = new ArrayList<SearchHistoryItem>();

		// The adapter is emptied first, so old suggestions vanish even when nothing new matches.
		mySearchAdapter.setData(items, "");
		List<SearchHistoryItem> localData = searchHistoryDb
				.queryRecords(inputString);
		if (localData.size() > 0) {
			items.addAll(localData);
			// Local matches are shown only while the suggestions list is up.
			if (!recordsVisible && !TextUtils.isEmpty(inputString.trim())) {
				mySearchAdapter.setData(items, inputString);
			}
		}

		// lastQuery is updated before the request is posted, so a reply to any older query fails
		// the echo check below.
		final String str = Uri.encode(inputString);
		lastQuery = inputString;
		try {
			// Dropping pending runnables means only the last call within 250 ms sends a request:
			// typing "c", "ca" and "cat" quickly sends only "cat".
			workHandler.removeCallbacksAndMessages(null);
			workHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						// The encoded query is appended to the suggestion URL from configuration.
						URL yahooUrl = new URL(ConfigManager.getSuggestionUrl(appContext) + str);
						HttpResponse response = HttpHelper.executeGet(yahooUrl, null, true);
						int statusCode = response.getStatusLine().getStatusCode();
						if (statusCode == HttpStatus.SC_OK) {
							if (statusCode == HttpStatus.SC_OK) {
								String result = HttpHelper.readResponseBody(response);

								// The reply is read as a JSON array whose first element echoes the
								// query and whose second holds the suggestion strings.
								JSONArray outerArray = new JSONArray(result);
								String resultString = outerArray.getString(0);
								// Compared against the current lastQuery, ignoring case, so a
								// reply for text the user has since changed is dropped.
								if (lastQuery.equalsIgnoreCase(resultString)) {
									JSONArray predictArray = (JSONArray) outerArray.get(1);
									for (int i = 0; i < predictArray.length(); i++) {
										// Only suggestions containing the lowercased query are
										// kept, after the local rows; for "Cat", "cat food" is
										// kept and "kitten" is dropped.
										if (!TextUtils.isEmpty(predictArray.getString(i))
												&& predictArray.getString(i).contains(lastQuery.toLowerCase(Locale.getDefault()))) {
											items.add(new SearchHistoryItem(predictArray.getString(i), 1));
										}
									}
									// recordsVisible is checked on the worker thread, and the
									// adapter is updated only on the main thread.
									if (!recordsVisible) {
										mainHandler.post(new Runnable() {
											@Override
											public void run() {
												if (!TextUtils.isEmpty(lastQuery)) {
													mySearchAdapter.setData(items,lastQuery.trim());
												}
											}
										});
									}
								}
							}
						}
					} catch (Exception e) {
						// Network and parse failures are only logged, so the local matches stay on
						// screen.
						Logger.e(TAG, "getMySearchWords ---> " + e.getMessage());
					}
				}
			}, 250);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/**
	 * Gaining focus shows history for an empty field and suggestions otherwise; losing focus hides
	 * both lists and the keyboard.
	 */
	private void setSearchFocusedInternal(boolean focused) {
		Logger.d(TAG, "setSearchFocusedInternal");
		if (focused) {
			SearchStats.getInstance(getContext()).reportSearchBarClick();
			// Unlike the click handler this text is not trimmed, so a field holding only spaces
			// takes the suggestions branch.
			String inputString = searchEditText.getEditableText().toString();
            if (TextUtils.isEmpty(inputString)) {
                clearArea.setVisibility(View.GONE);
                logoDivider.setVisibility(View.GONE);
			
                records = searchHistoryDb.getRecords();

                recordsAdapter.setRecords(records);
                setRecordsVisible(true);
            } else {
                clearArea.setVisibility(View.VISIBLE);
                logoDivider.setVisibility(View.VISIBLE);
                loadMySearchWords(inputString);// 加载缓存数据
                setRecordsVisible(false);
            }
		} else {
			mySearchListView.setVisibility(View.GONE);
			recordsListView.setVisibility(View.GONE);
			setKeyboardVisible(true);
		}
	}

	/**
	 * Keeps the two lists mutually exclusive and sets recordsVisible to match, which the
	 * suggestion worker reads.
	 */
	private void setRecordsVisible(boolean show) {
		if (show) {
			recordsVisible = true;
			// The history shown stat is sent only when the history list has at least one row.
			if (recordsListView.getCount() > 0) {
				SearchStats.getInstance(getContext()).reportRecordsShow();
			}
			mySearchListView.setVisibility(View.GONE);
			recordsListView.setVisibility(View.VISIBLE);
		} else {
			recordsVisible = false;
			mySearchListView.setVisibility(View.VISIBLE);
			recordsListView.setVisibility(View.GONE);
		}
	}

	/**
	 * true hides the keyboard and false shows it. Showing it targets the currently focused view
	 * inside an Activity, or the search field otherwise.
	 */
	private void setKeyboardVisible(boolean hide) {
		InputMethodManager manager = ((InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		if (hide) {
			manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 2);
		} else {
			if (appContext instanceof Activity) {
				manager.showSoftInput(
						((Activity) appContext).getCurrentFocus(),
						InputMethodManager.SHOW_FORCED);
			} else {
				manager.showSoftInput(searchEditText,
						InputMethodManager.SHOW_FORCED);
			}

		}
	}

	public boolean isSearchFocused() {
		return searchFocused;
	}

	public void setOnSearchBarOnFocusListener(
			SearchBarFocusListener searchBarFocusListener) {
		this.searchBarFocusListener = searchBarFocusListener;
	}

	public void setOnSearchItemClickListener(
			SearchItemClickListener searchItemClickListener) {
		this.searchItemClickListener = searchItemClickListener;
	}

	/**
	 * With focus on the field, clearing it runs the focus listener, which notifies and hides the
	 * lists; otherwise the flag is cleared and the listener told directly, but only if a listener
	 * is set.
	 */
	public void resetSearchFocus() {
		if (searchEditText.isFocused()) {
			searchEditText.clearFocus();
		} else {
			if (searchBarFocusListener != null) {
				searchFocused = false;
				searchBarFocusListener.onSearchBarFocusChanged(false);
			}
		}
	}

	/**
	 * Emptying the field also runs the text watcher, which reloads history if the bar is focused.
	 */
	public void clearSearchText() {
		searchEditText.setText("");
		clearArea.setVisibility(View.GONE);
		logoDivider.setVisibility(View.GONE);
	}

	private boolean isMySearchVisible() {
		return mySearchListView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Dialogs are dismissed and nulled, the worker thread is quit, and pending runnables on both
	 * handlers are removed so no late suggestion reaches the adapter.
	 */
	public void onDestroy() {
		if (clearAllDialog != null) {
			clearAllDialog.dismiss();
			clearAllDialog = null;
		}
		if (longClickDialog != null) {
			longClickDialog.dismiss();
			longClickDialog = null;
		}
		if (enginesDialog != null) {
			enginesDialog.dismiss();
			enginesDialog = null;
		}
		handlerThread.quit();
		workHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Runs the text watcher, which updates the lists only while the bar is focused.
	 */
	public void setCurrentSearchContent(String content) {
		searchEditText.setText(content);
	}

	public void setSourceTag(String sourceTag) {

		this.sourceTag = sourceTag;
	}

	public static interface ItemClickListener {

	}

	/**
	 * Told true when the field gains focus or the engine picker opens, and false when focus is
	 * lost or reset.
	 */
	public static interface SearchBarFocusListener {
		void onSearchBarFocusChanged(boolean focused);
	}

	/**
	 * Gets the full URL from buildSearchUrl for every submitted query.
	 */
	public static interface SearchItemClickListener {
		void onSearchItemClick(String urlString);
	}

	/**
	 * The query is URL-encoded and appended to the engine URL. For example, a base ending in "?p=" with
	 * "cats" gives "?p=cats". For one engine the source tag is also added, and a null tag is
	 * appended as "&type=null".
	 */
	public String buildSearchUrl(String data) {
		String searchUrl = defaultEngine.url + Uri.encode(data);
		// The name must match exactly, including case.
		if (defaultEngine.name.equals("Yahoo")) {
			searchUrl += ("&type=" + sourceTag);
		}
		return searchUrl;
	}
}
