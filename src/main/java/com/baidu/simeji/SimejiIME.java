/*
 * Hosts the keyboard as an Android InputMethodService and forwards lifecycle callbacks, selection
 * changes, insets and fullscreen decisions to an InputMediator, which owns the input view,
 * settings and input logic. Start and finish callbacks do not run directly. They pass through
 * SimejiHandler, which holds them as pending flags while a delayed restart message sits in its
 * queue, then replays them as finish view, finish input, start input. The same handler runs
 * suggestion, dictionary-result, shift-state, reload and voice-replace work as queued messages,
 * most of them coalesced and many delayed. A mock search EditorInfo can stand in for the real one
 * while an alternate connection is installed, and registered selection listeners are notified
 * after each selection update.
 */
package com.baidu.simeji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardEditorChecker;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.android.inputmethod.latin.EventDispatcher;
import com.android.inputmethod.latin.TextConnection;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.WordComposer;
import com.android.inputmethod.latin.input.InputLogic;
import com.android.inputmethod.latin.settings.FullscreenPolicy;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.utils.KeyboardCodeUtils;
import com.android.inputmethod.latin.utils.WindowUtils;
import com.android.inputmethod.latin.utils.ArrayUtils;
import com.android.inputmethod.latin.utils.NativeLoader;
import com.android.inputmethod.latin.utils.WeakHandler;
import com.baidu.simeji.common.app.AppRuntime;
import com.baidu.simeji.common.log.EventLogger;
import com.baidu.simeji.common.network.NetworkUtils;
import com.baidu.simeji.common.redpoint.RedPointManager;
import com.baidu.simeji.common.util.ThreadPools;
import com.baidu.simeji.common.statistic.StatisticLogger;
import com.baidu.simeji.component.IConfigurableComponent;
import com.baidu.simeji.debug.input.InputDebugger;
import com.baidu.simeji.dictionary.DictionaryResult;
import com.baidu.simeji.dictionary.manager.DictionaryManager;
import com.baidu.simeji.dictionary.usage.tracker.DictionaryUsageTracker;
import com.baidu.simeji.inputmethod.InputMediator;
import com.baidu.simeji.inputmethod.subtype.SubtypeInfo;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.InputView;
import com.baidu.simeji.inputview.InputViewUtils;
import com.baidu.simeji.inputview.convenient.helper.ConvenientInputHelper;
import com.baidu.simeji.preferences.BoolPrefHelper;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.util.EditorUtils;
import com.keyboard.R;
import com.keyboard.monitor.InputMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SimejiIME extends InputMethodService {
    public static final String TAG = SimejiIME.class.getSimpleName();

    /**
     * Static, so it holds the value set by the latest startInputViewInternal of any instance;
     * onWindowHidden reads it to decide whether to broadcast ACTION_HIDE_SHARE.
     */
    public static boolean mIsFromAppEdit = false;
    /**
     * When non-null, getCurrentInputEditorInfo returns this instead of the framework's editor
     * info; updateGifSearchMockConnection creates it for a non-null connection and clears it for
     * null.
     */
    private EditorInfo mockEditorInfo;

    /**
     * 通知SimejiIME隐藏分享UI
     */
    public static final String ACTION_HIDE_SHARE = "simeji.action.hide.share";
    public static final String ACTION_UPDATE_THEME = "simeji.action.update.theme";

    /**
     * Extra key that inputMethodReceiver reads from the INPUT_METHOD_CHANGED broadcast.
     */
    public static final String CHANGE_INPUT_KEY  = "input_method_id";
    public static boolean sIsSpaceEnableLan = true;
    public static int sInputType = 0;
    public final SimejiHandler mHandler = new SimejiHandler(this);//处理传递过来的消息

    /**
     * Starts true, is set false at the end of startInputViewInternal, and is set true again at the
     * end of onWindowHidden.
     */
    public boolean  mIsWindowHidden = true;
    /**
     * True between onStartInputView and onFinishInputView; it is set before the call reaches the
     * handler, so it reads true even when the handler skips or defers the real start.
     */
    public boolean mInputViewStart = false;
    /**
     * Built in startInputViewInternal from the package name, locale and imeOptions of the field
     * being edited.
     */
    private String inputSignature;
    private long windowShownTime = 0;

    /**
     * Holds the service only weakly, so a copy queued on the thread pool does not keep a destroyed
     * service reachable; run returns without action once the service is gone.
     */
    private static class ContextCheckRunnable implements Runnable{
        private WeakReference<SimejiIME> imeRef;

        public ContextCheckRunnable(SimejiIME ime){
            imeRef = new WeakReference<>(ime);
        }
        @Override
        public void run() {
            SimejiIME ime = imeRef.get();
            if(ime != null && NetworkUtils.isNetworkAvailable(ime.getApplicationContext())){
            }
        }

    }
    /**
     * One shared instance is posted on every startInputViewInternal instead of a new task each
     * time.
     */
    private final Runnable contextCheckTask = new ContextCheckRunnable(this);

    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // instance exists or any callback runs.
        NativeLoader.loadLibrary();
    }

    /**
     * Passed to createInputView from both onCreateInputView and forceResetView, so both paths
     * build the view the same way.
     */
    private final boolean sdkAtLeastLollipop = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    /**
     * 键盘中心，管理键盘的输入
     */
    public final InputMediator mInputMediator = new InputMediator(this);


    /**
     * Rebuilds the keyboard view in place. The old view is finished as if input ended, a fresh
     * view replaces it, state is refreshed, and the view is started again with restarting true for
     * whatever getCurrentInputEditorInfo returns, the mock one if set. Both the finish and the
     * start go through the overridden callbacks, so the handler's restart window can defer them
     * just as it defers framework calls. updateFullscreenMode runs last so the new view gets the
     * window heights.
     */
    public void forceResetView() {
        onFinishInputView(false);
        setInputView(mInputMediator.createInputView(sdkAtLeastLollipop));
        mInputMediator.refreshInputState();
        onStartInputView(getCurrentInputEditorInfo(), true);
        updateFullscreenMode();
    }

    /**
     * Refreshes input state before the layout pass and updates view state after it; unlike
     * forceResetView it keeps the existing view.
     */
    public void updateViewLayout() {
        mInputMediator.refreshInputState();
        mInputMediator.inputManager.updateViewLayout();
        mInputMediator.updateViewState();
    }

    /**
     * Maps code points to key coordinates on the current keyboard. With no keyboard loaded it
     * returns an ArrayUtils.filled array of -1 values sized from codePoints.length instead of
     * failing.
     */
    public int[] getCoordinatesForCurrentKeyboard(final int[] codePoints) {
        final Keyboard keyboard = mInputMediator.inputManager.getKeyboard();
        if (keyboard == null) {
            return ArrayUtils.filled(codePoints.length, -1, -1);
        }
        return keyboard.mapCoordinates(codePoints);
    }

    public InputMediator getInputMediator() {
        return this.mInputMediator != null ? this.mInputMediator : null;
    }

    public InputLogic getInputLogic() {
        if(this.mInputMediator != null){
            return this.mInputMediator.getInputLogic();
        }
        return null;
    }

    /**
     * Returns null when either the mediator or its input logic is missing, so callers must check
     * the result before use.
     */
    public WordComposer getWordComposer() {
        if (mInputMediator != null) {
            InputLogic inputLogic = this.getInputLogic();
            if (inputLogic != null) {
                return inputLogic.getWordComposer();
            }
        }
        return null;
    }

    /**
     * Follows the same null chain as getWordComposer and ends at the input logic's TextConnection.
     */
    public TextConnection getConnection() {
        if (mInputMediator != null) {
            InputLogic inputLogic = this.getInputLogic();
            if (inputLogic != null) {
                return inputLogic.getConnection();
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        // AppRuntime is initialised right after super. Next, the handler reads its suggestion and
        // shift-state delays from resources, and the mediator starts. Only then are the event
        // dispatcher and the broadcast receiver set up.
        super.onCreate();

        AppRuntime.init(this);
        mHandler.onCreate();
        mInputMediator.onCreate();
        initDispatcher();
        initData();
    }

    /**
     * 初始化事件分发
     */
    private void initDispatcher() {
        EventDispatcher.init(getApplicationContext());
    }

    /**
     * 初始化键盘重要的value
     */
    private void initData() {
        // Creates the listener list once per service instance; add and remove calls made before
        // this point, or after onDestroy nulls the list, return false.
        if (selectionListeners == null) {
            selectionListeners = new ArrayList<>();
        }

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.intent.action.INPUT_METHOD_CHANGED");//输入法切换
        // Registered here and unregistered in onDestroy, so the receiver is paired with the
        // service's lifetime.
        registerReceiver(inputMethodReceiver, mFilter);
    }


    @Override
    public void onDestroy() {
        // Tears down the mediator and the receiver, then drops every queued handler message and
        // callback so no delayed work reaches the torn-down mediator, and only then calls super.
        mInputMediator.onDestroy();
        unregisterReceiver(inputMethodReceiver);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        IMEManager.watch(this);
        // The listener list is cleared and nulled last; from here on add and remove return false
        // and notifications are skipped.
        if (null != selectionListeners) {
            selectionListeners.clear();
            selectionListeners = null;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The mediator sees the new configuration before observers hear of the screen switch and
        // before the base class handles it; the configurable component, if InputManager has one,
        // is told last.
        mInputMediator.onConfigurationChanged(newConfig);
        ObserverHub.getInstance().notifyEvent(ISimejiObserver.EventType.SCREEN_SWITCH);
        super.onConfigurationChanged(newConfig);

        IConfigurableComponent component = InputManager.getInstance().getConfigurableComponent();
        if(component != null){
            component.onConfigChanged();
        }
    }


    @Override
    public View onCreateInputView() {
        return mInputMediator.createInputView(sdkAtLeastLollipop);
    }

    @Override
    public void setCandidatesView(View view) {
    }

    @Override
    public View onCreateExtractTextView() {
        // Starts from the base class's extract view and paints every direct child except the
        // ExtractEditText white; nested children, and a root that is not a ViewGroup, are left
        // unchanged.
        View view = super.onCreateExtractTextView();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View sub = viewGroup.getChildAt(i);
                if (sub instanceof ExtractEditText) {
                } else {
                    sub.setBackgroundColor(Color.WHITE);
                }
            }
        }
        return view;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        // Framework start and finish callbacks are not handled here; SimejiHandler decides whether
        // to run them now or only mark them pending during a restart window.
        mHandler.onStartInput(attribute, restarting);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        mInputViewStart = true;
        mHandler.onStartInputView(info, restarting);
        ObserverHub.getInstance().notifyEvent(ISimejiObserver.EventType.KEY_START);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        mInputViewStart = false;
        // The convenient-input helper is detached and reset before the handler finishes the view,
        // even when the handler only marks the finish as pending.
        ConvenientInputHelper.detach(this);
        ConvenientInputHelper.reset();
        mHandler.onFinishInputView(finishingInput);
        ObserverHub.getInstance().notifyEvent(ISimejiObserver.EventType.KEY_FINISH);
    }

    @Override
    public void onFinishInput() {
        mHandler.onFinishInput();
    }

    /**
     * Real start path, reached only through the handler: the base class sees the editor first,
     * then the mediator.
     */
    private void startInputInternal(EditorInfo attribute, boolean restarting){
        super.onStartInput(attribute, restarting);
        mInputMediator.onStartInput(attribute, restarting);
    }

    /**
     * Per-instance flag: the first startInputViewInternal after this service is created counts as
     * a cold start, and every later one as a hot start.
     */
    private boolean firstOpen = true;


    private void startInputViewInternal(EditorInfo attribute, boolean restarting) {
        // Real view-start path, reached only from SimejiHandler.onStartInputView or its replay of
        // pending events. It begins a statistics session, records the editor, takes the cold or
        // hot branch, lets the base class and then the mediator start the view, re-evaluates
        // fullscreen and queues a voice-replace check. finishInputViewInternal ends the session
        // begun here.
        if (AppConfig.DEBUG) {
            EventLogger.startEvent("event_open_keyboard", null);
        }

        StatisticLogger.beginSession();
        StatisticLogger.setDuration(30);
        String packageName = attribute.packageName;
        // Fields joined with '|': package name, locale, raw imeOptions, then imeOptions masked
        // with a constant. For example, a field in package a.b with locale en_US and imeOptions 6
        // gives a.b|en_US|6| followed by the masked value.
        inputSignature = attribute.packageName + '|' + mInputMediator.getSettingsValues().mLocale.toString() + '|' + attribute.imeOptions + '|' + (attribute.imeOptions & 0x400000ff);
        // packageName must be non-null here because equals is called on it.
        mIsFromAppEdit = packageName.equals("com.simejikeyboard");

        // The input manager receives the new editor info before super.onStartInputView and the
        // mediator run below.
        mInputMediator.inputManager.setEditorInfo(attribute);

        ThreadPools.getExecutor().post(contextCheckTask, true);
        RedPointManager.getInstance().refresh();
        if (firstOpen) {
            //首次使用simeji
            if ( LongPrefHelper.getBool(this, "key_first_pick_keyboard", true) ) {
                LongPrefHelper.putBool(this, "key_first_pick_keyboard", false);
                BoolPrefHelper.putLong(this, "key_first_time_enter_simeji_timestamp", System.currentTimeMillis());
            }

            //冷启动
            if(EventLogger.sEnabled){
                EventLogger.startEvent("event_open_keyboard_cold",null);
            }
            InputDebugger.getInstance().startCold();
            firstOpen = false;
        } else {
            //热启动
            if(EventLogger.sEnabled){
                EventLogger.startEvent("event_open_keyboard_hot", null);
            }

            InputDebugger.getInstance().startHot();
        }

        // The base class starts the view before the mediator, and updateFullscreenMode follows
        // both, so the layout heights match the mode evaluated for this editor.
        super.onStartInputView(attribute, restarting);
        mInputMediator.onStartInputView(attribute, restarting);

        updateFullscreenMode();

        // Queues MSG_VOICE_REPLACE after the shift-state delay and replaces any earlier one, so a
        // stored replacement text is applied once the view is up.
        mHandler.scheduleVoiceReplace();

        InputDebugger.getInstance().markInputView();

        InputDebugger.getInstance().endInputView();

        if(AppConfig.DEBUG) {
            EventLogger.endEvent("event_open_keyboard",null);
            EventLogger.endEvent("event_open_keyboard_cold",null);
            EventLogger.endEvent("event_open_keyboard_hot",null);
        }
        DictionaryManager.preload();
        // Uses getCurrentInputEditorInfo instead of the attribute argument, so while a mock editor
        // info is set, the mock's package, this app's own, is recorded.
        DictionaryUsageTracker.getInstance().recordPackage(getCurrentInputEditorInfo().packageName);
        mIsWindowHidden = false;
    }


    @Override
    public void onWindowShown(){
        super.onWindowShown();
        windowShownTime = System.currentTimeMillis();
        InputMonitor.getInstance().onWindowShown();
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        if(mInputMediator.inputManager != null){
            // Clears suggestion flag 0 before the mediator reacts to the hide.
            mInputMediator.inputManager.setSuggestionFlag(0);
        }
        mInputMediator.onWindowHidden();

        // Broadcasts ACTION_HIDE_SHARE only when the last started view belonged to the package
        // checked in startInputViewInternal.
        if(mIsFromAppEdit){
            Intent intent = new Intent();
            intent.setAction(SimejiIME.ACTION_HIDE_SHARE);
            sendBroadcast(intent);
        }

        mIsWindowHidden = true;
    }


    /**
     * Mirrors startInputInternal: the base class finishes first, then the mediator.
     */
    private void finishInputInternal(){
        super.onFinishInput();
        mInputMediator.onFinishInput();
    }
    private void finishInputViewInternal(boolean finishingInput){
        // The base class and then the mediator finish the view; after that the statistics session
        // opened in startInputViewInternal is ended and logging is set unpaused.
        super.onFinishInputView(finishingInput);
        mInputMediator.onFinishInputView(finishingInput);

        StatisticLogger.endSession();
        StatisticLogger.setPaused(this, false);
    }

    @Override
    public void onUpdateSelection(final int oldSelectionStart, final int oldSelectionEnd, final int newSelectionStart, final int newSelectionEnd, final int candidatesStart, final int candidatesEnd){
        // The base class is updated first. Caps state is refreshed only when the keyboard is not
        // floating and the input updater reports that the change needs it; the last argument is
        // true when suggestion flag 0 or 13 is set. A new selection starting at 0 resets the
        // keyboard state holder. Listeners and InputMonitor are notified afterwards in every case.
        super.onUpdateSelection(oldSelectionStart, oldSelectionEnd, newSelectionStart, newSelectionEnd, candidatesStart, candidatesEnd);

        final SettingsValues currentSettings = mInputMediator.getSettingsValues();
        if (!currentSettings.isFloating && mInputMediator.inputUpdater.updateOnSelection(oldSelectionStart, oldSelectionEnd, newSelectionStart, newSelectionEnd, currentSettings, mInputMediator.inputManager.hasSuggestionFlag(0) || mInputMediator.inputManager.hasSuggestionFlag(13))) {
            mInputMediator.inputManager.updateCapsState(getCurrentAutoCapsState(), getCurrentRecapitalizeState());
        }

        if (newSelectionStart == 0) {
            mInputMediator.keyboardState.getStateHolder().onSelectionReset();
        }
        notifyAllOnSelectionUpdateListener(oldSelectionStart,oldSelectionEnd,newSelectionStart,newSelectionEnd,candidatesStart,candidatesEnd);
        InputMonitor.getInstance().onUpdateSelection(oldSelectionStart,oldSelectionEnd,newSelectionStart,newSelectionEnd,candidatesStart,candidatesEnd);
    }
    @Override
    public void onExtractedTextClicked() {
        // When settings route input into the extract view, the click is swallowed and the base
        // class's handling is skipped; otherwise the default handling runs.
        if (mInputMediator.getSettingsValues().isInputInExtract()) {
            return;
        }
        super.onExtractedTextClicked();
    }
    @Override
    public void onExtractedCursorMovement(int dx, int dy) {
        // Same rule as onExtractedTextClicked, applied to cursor moves in the extract view.
        if (mInputMediator.getSettingsValues().isInputInExtract()) {
            return;
        }
        super.onExtractedCursorMovement(dx, dy);
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        // Starts from the base class's insets and overrides them only when an input view exists.
        // Floating: the whole frame is touchable and both top insets equal the view height.
        // Docked: backgroundTop is the view height minus InputViewUtils.getBottomInset. For
        // example, height 800 and inset 200 give backgroundTop 600, a touchable rectangle (0, 600,
        // width, 900), and content and visible top insets of 600.
        super.onComputeInsets(outInsets);
        final View inputView = mInputMediator.inputManager.getInputView();
        if (inputView != null) {
            final SettingsValues settings = mInputMediator.getSettingsValues();
            final int inputHeight = inputView.getHeight();
            if (settings.isFloating) {
                outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_FRAME;
                outInsets.contentTopInsets = inputHeight;
                outInsets.visibleTopInsets = inputHeight;
            } else {
                final int backgroundTop = inputHeight - InputViewUtils.getBottomInset(this);
                final int width = inputView.getWidth();
                final int height = inputHeight + 100;
                outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_REGION;
                outInsets.touchableRegion.set(0, backgroundTop, width, height);
                outInsets.contentTopInsets = backgroundTop;
                outInsets.visibleTopInsets = backgroundTop;
            }
        }
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        // Fullscreen needs every check to pass: not floating, landscape orientation, neither
        // IME_FLAG_NO_FULLSCREEN nor IME_FLAG_NO_EXTRACT_UI set by the editor, and
        // FullscreenPolicy permitting it. A portrait screen returns false whatever the editor
        // flags are; with no editor info the flag checks are skipped. The editor info comes from
        // getCurrentInputEditorInfo, so the mock search info counts while it is set.
        if (mInputMediator.getSettingsValues().isFloating){
            return false;
        }
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (editorInfo != null && (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_FULLSCREEN) != 0) {
            return false;
        }
        if (!FullscreenPolicy.allowFullscreen(getResources())) {
            return false;
        }

        if (editorInfo != null && (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public void updateFullscreenMode() {
        // The base class runs first, so the heights follow the freshly evaluated mode.
        super.updateFullscreenMode();
        // The window layout is set to MATCH_PARENT on every call, in either mode.
        final Window window = getWindow().getWindow();
        WindowUtils.setWindowLayout(window, ViewGroup.LayoutParams.MATCH_PARENT);

        final InputView inputView = this.mInputMediator.inputManager.getInputView();
        if (inputView != null) {
            // In fullscreen the input area and the input view wrap their content, so they take
            // only the height they need; otherwise both match the parent. The input area is pinned
            // to the bottom either way.
            final int height = isFullscreenMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            final View inputArea = window.findViewById(android.R.id.inputArea);
            WindowUtils.setHeight(inputArea, height);
            WindowUtils.setGravity(inputArea, Gravity.BOTTOM);
            WindowUtils.setHeight(inputView, height);
        }
    }

    /**
     * Computes the AutoCaps state from the current editor state.
     *
     * @return the new state
     */
    public int getCurrentAutoCapsState(){
        return mInputMediator.inputUpdater.getAutoCapsState(mInputMediator.getSettingsValues());
    }

    public int getCurrentRecapitalizeState(){
        return mInputMediator.inputUpdater.getCurrentRecapitalizeState();
    }

    public void switchToSubtype(SubtypeInfo subtype){
        this.mInputMediator.switchToSubtype(subtype);
    }

    private void showSuggestions(MainKeyboardView mainKeyboardView, SuggestedWords suggestedWords, SettingsValues settingsValues){
        // The words are stored on the mediator even when there is no keyboard view. The second
        // setSuggestions argument is true when settings are null, or when suggestions are enabled,
        // allowed and not suppressed; for example, enabled true, allowed true and suppressSuggest
        // true gives false.
        mInputMediator.setSuggestedWords(suggestedWords);

        if (mainKeyboardView != null){
            mainKeyboardView.setSuggestions(suggestedWords, !(settingsValues != null && (!settingsValues.suggestionOptions.suggestEnabled || !settingsValues.isSuggestionAllowed() || settingsValues.suggestionOptions.suppressSuggest)));
        }
    }

    private void resetKeyboardView(final MainKeyboardView mainKeyboardView, final boolean seq){
        // Dismisses the view's suggestions only when seq is true and a view exists; the
        // MSG_DICTIONARY_RESULT case passes true when arg1 is 1.
        if(mainKeyboardView != null && seq){
            mainKeyboardView.dismissSuggestions();
        }
    }

    public void candidateEffect(String string){
    }

    public void updateGifSearchMockConnection(final InputConnection connection){
        // Installs or removes an alternate connection on the input updater. A non-null connection
        // also creates the mock search editor info, so getCurrentInputEditorInfo reports a search
        // field; null clears it and the framework's editor info is used again.
        if(connection == null){
            mockEditorInfo = null;
        } else {
            ensureMockEditorInfo();
        }
        mInputMediator.inputUpdater.setConnection(connection);
    }

    private void ensureMockEditorInfo(){
        // Created once and then reused for later connections: a search action, a plain-text filter
        // input type with suggestions off, and this app's package.
        if(mockEditorInfo == null){
            mockEditorInfo = new EditorInfo();
            mockEditorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH;
            mockEditorInfo.actionId = EditorInfo.IME_ACTION_SEARCH;
            mockEditorInfo.inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_FILTER | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            mockEditorInfo.packageName = getPackageName();
        }
    }

    public SuggestionPickListener getKeyboardActionListener(){
        return mInputMediator.getKeyboardActionListener();
    }

    public void closeKeyboard() {
        // Asks the framework to hide the IME with no flags, then hides the window directly.
        requestHideSelf(0);
        hideWindow();
    }

    /**
     * Exists from initData until onDestroy and is null outside that span.
     */
    private ArrayList<OnSelectionUpdateListener> selectionListeners;
    public static interface OnSelectionUpdateListener {
        void onSelectionUpdated(final int oldSelectionStart, final int oldSelectionEnd, final int newSelectionStart, final int newSelectionEnd, final int candidatesStart, final int candidatesEnd);
    }
    /**
     * Duplicates are allowed, so a listener added twice is notified twice; each remove call takes
     * out one occurrence.
     */
    public boolean addOnSelectionUpdateListener(final OnSelectionUpdateListener listener){
        return this.selectionListeners != null ? this.selectionListeners.add(listener) : false;
    }
    public boolean removeOnSelectionUpdateListener(final OnSelectionUpdateListener listener){
        return this.selectionListeners != null ? this.selectionListeners.remove(listener) : false;
    }
    public void notifyAllOnSelectionUpdateListener(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd){
        // Called from onUpdateSelection after the input updater and keyboard state have handled
        // the change, and notifies listeners in registration order.
        if(this.selectionListeners != null){
            for(OnSelectionUpdateListener listener : this.selectionListeners){
                listener.onSelectionUpdated(oldSelStart,oldSelEnd,newSelStart,newSelEnd,candidatesStart,candidatesEnd);
            }
        }
    }

    @Override
    public EditorInfo getCurrentInputEditorInfo() {
        // While mockEditorInfo is set, every caller in this class sees the mock search editor
        // instead of the real one, including fullscreen evaluation, keyboard reload and
        // forceResetView.
        if(mockEditorInfo != null){
            return mockEditorInfo;
        }
        return super.getCurrentInputEditorInfo();
    }

    /**
     * 切换输入法时的监听
     */
    private BroadcastReceiver inputMethodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Object obj = bundle.get(CHANGE_INPUT_KEY);
            if (obj != null) {
                String value = bundle.getString(CHANGE_INPUT_KEY);
                if (value.contains("com.baidu.simeji.SimejiIME")) {
                    BoolPrefHelper.setSimejiSelected(context, true);
                } else {
                    BoolPrefHelper.setSimejiSelected(context, false);
                }
            }
        }
    };


    /**
     * Shared message loop that holds the service weakly; every entry point does nothing once the
     * owner is gone. MSG_RESTART_INPUT has no case in handleMessage and serves only as an 800 ms
     * timer. While it is queued, start and finish callbacks set pending flags instead of running.
     * Most schedule methods first remove an earlier message of the same kind, so a burst collapses
     * into one run.
     */
    public static final class SimejiHandler extends WeakHandler<SimejiIME> {
        /**
         * Both delays are read from resources in onCreate and stay 0 until then.
         */
        private int suggestionDelayMs;
        private int shiftStateDelayMs;
        /**
         * The editor whose view was last started. During a restart window, a repeated start for an
         * equal editor is ignored; the field is reset to null when a view finish runs directly.
         */
        private EditorInfo lastInputEditorInfo;
        /**
         * Pending flags for callbacks that arrived during a restart window; dispatchPendingEvents
         * replays them and clearPendingFlags resets them.
         */
        private boolean startInputPending;
        /**
         * Set when a restarting onStartInput follows restartInput; the next onStartInputView
         * consumes it and opens a restart window.
         */
        private boolean inputViewRestartPending;
        private boolean finishInputPending;
        private boolean finishInputViewPending;
        /**
         * Set by restartInput and converted into inputViewRestartPending by the next onStartInput
         * that reports restarting true; a non-restarting start leaves it set.
         */
        private boolean restartPending;

        public SimejiHandler(SimejiIME ownerInstance){
            super(ownerInstance);
        }

        public void onCreate(){
            final SimejiIME outer = this.getOwner();
            if(outer != null){
                final Resources resources = outer.getResources();
                this.suggestionDelayMs = resources.getInteger(R.integer.config_delay_in_milliseconds_to_update_suggestions);
                this.shiftStateDelayMs = resources.getInteger(R.integer.config_delay_in_milliseconds_to_update_shift_state);
            }
        }


        @Override
        public void handleMessage(Message msg) {
            final SimejiIME outer = this.getOwner();
            if(outer == null){
                return;
            }
            final InputManager inputManager = outer.mInputMediator.inputManager;
            switch(msg.what){
                case MSG_UPDATE_SHIFT_STATE:
                    inputManager.updateCapsState(outer.getCurrentAutoCapsState(),outer.getCurrentRecapitalizeState());
                    break;
                case MSG_UPDATE_SUGGESTIONS:
                    // Drops the other queued suggestion requests, so a burst of requestSuggestions
                    // calls yields one update that uses this message's flag and cursor position.
                    cancelSuggestionRequests();
                    outer.mInputMediator.inputUpdater.updateSuggestions(outer.mInputMediator.getSettingsValues(), msg.arg1, msg.arg2);
                    break;
                case MSG_DICTIONARY_RESULT:{
                    DictionaryResult result = (DictionaryResult) msg.obj;
                    //Judge the communication message is invalid
                    if(result == null){
                        break;
                    }
                    // Each result is applied at most once; markConsumed at the end turns a
                    // repeated post of the same result into a no-op.
                    if(result.isConsumed()){
                        break;
                    }
                    // arg1 0 stores the words without touching the view. postDictionaryResult
                    // sends 1 or 2: both show non-empty words, and 1 then also dismisses the
                    // view's suggestions through resetKeyboardView.
                    if(msg.arg1 == 0){
                        final SuggestedWords suggestedWords = result.getSuggestions();
                        outer.mInputMediator.setSuggestedWords(suggestedWords);
                    } else {
                        final SuggestedWords suggestedWords = result.getSuggestions();
                        final MainKeyboardView mainKeyboardView = inputManager.getMainKeyboardView();
                        if(!suggestedWords.isEmpty()){
                            outer.showSuggestions(mainKeyboardView, suggestedWords, outer.mInputMediator.getSettingsValues());
                        }
                        outer.resetKeyboardView(mainKeyboardView,msg.arg1 == 1);
                    }
                    result.markConsumed();
                } break;
                case MSG_UPDATE_LOGIC_SUGGESTIONS:
                    // Does nothing while the input manager has suggestions disabled.
                    if(inputManager.isSuggestionsEnabled()) {
                        InputLogic inputLogic = outer.getInputLogic();

                        if ((inputLogic != null) && inputLogic.hasPendingInput()) {
                            // When the connection reports a cursor position below 0, the composing
                            // text is finished, the composer is reset, an empty suggestion strip
                            // is shown, and the message ends.
                            if (outer.getConnection().getCursorPosition() < 0) {
                                TextConnection connection = outer.getConnection();
                                WordComposer wordComposer = outer.getWordComposer();
                                if (connection != null && wordComposer != null) {
                                    connection.finishComposingText();
                                    wordComposer.reset();
                                }
                                inputManager.updateSuggestions(SuggestedWords.EMPTY, KeyboardCodeUtils.toCode(outer.mInputMediator.getCurrentKeyboardMode()), true);
                                break;
                            } else {
                                final SettingsValues settingsValues = outer.mInputMediator.getSettingsValues();
                                // With shift locked, the pending input is committed instead of
                                // being processed for suggestions, and a settings recheck is
                                // queued 100 ms later.
                                if(!settingsValues.keyboardOptions.isShiftLocked){
                                    inputLogic.processSuggestions(settingsValues);
                                } else {
                                    inputLogic.commitPendingInput();
                                    scheduleStateRecheck();
                                }
                            }

                        } else {
                            // With no pending input, the strip is cleared to empty suggestions for
                            // the current keyboard mode.
                            inputManager.updateSuggestions(SuggestedWords.EMPTY, KeyboardCodeUtils.toCode(outer.mInputMediator.getCurrentKeyboardMode()), true);
                        }
                    }
                    break;
                case MSG_SET_COMPOSING_SUGGEST:{
                    DictionaryResult result = (DictionaryResult)msg.obj;
                    if(result != null){
                        // The updater always receives the suggestions. They are marked as coming
                        // from correction and displayed only when the input manager has
                        // suggestions enabled, the result holds suggestions, and settings enable,
                        // allow and do not suppress them.
                        outer.mInputMediator
                                .inputUpdater
                                .updateWithSuggestions(outer.mInputMediator.getSettingsValues(), result.getSuggestions(),inputManager.getSuggestionState());

                        if(inputManager.isSuggestionsEnabled()){
                            if(result.getSuggestions() != null && outer.mInputMediator.getSettingsValues().suggestionOptions.suggestEnabled && outer.mInputMediator.getSettingsValues().isSuggestionAllowed() && !outer.mInputMediator.getSettingsValues().suggestionOptions.suppressSuggest) {
                                result.getSuggestions().isFromCorrection = true;
                                inputManager.updateSuggestions(result.getSuggestions(), KeyboardCodeUtils.toCode(outer.mInputMediator.getCurrentKeyboardMode()),true);
                            }
                        }
                        break;
                    }
                }
                // without a result this falls through to the keyboard reload below
                case MSG_RELOAD_KEYBOARD:{
                    // Reached from postSuggestionUpdate with arg1 1 for a correction and arg2 as
                    // the suggestion flag, or by fall-through with both 0, because
                    // postSuggestionResult sets neither. The keyboard reloads with the current
                    // editor info and caps states only when applySuggestionUpdate returns true.
                    final SettingsValues settingsValues = outer.mInputMediator.getSettingsValues();
                    if(outer.mInputMediator.inputUpdater.applySuggestionUpdate(msg.arg1 == 1, msg.arg2, this)){
                        inputManager.loadKeyboard(outer.getCurrentInputEditorInfo(), settingsValues, outer.getCurrentAutoCapsState(), outer.getCurrentRecapitalizeState());
                    }
                } break;
                case MSG_KEYBOARD_RESET:
                    // The dictionary timeout starts before the keyboard and shift state are reset;
                    // if nothing cancels it within 2000 ms, MSG_DICTIONARY_TIMEOUT only logs.
                    scheduleDictionaryTimeout();
                    outer.mInputMediator.resetKeyboardState();
                    outer.mInputMediator.refreshShiftState();
                    break;
                case MSG_DICTIONARY_TIMEOUT:
                    Log.i(TAG, "Timeout waiting for dictionary load");
                    break;
                case MSG_SCHEDULE_RECHECK:
                    final SettingsValues settings = outer.mInputMediator.getSettingsValues();
                    // Queued by scheduleStateRecheck; reapplies the current settings through the
                    // updater with false as the second argument.
                    outer.mInputMediator.inputUpdater.updateSettings(settings, false);
                    break;
                case MSG_VOICE_REPLACE:
                    // The stored text is applied once and then removed, so later voice-replace
                    // messages do nothing until a new value is stored.
                    if(LongPrefHelper.getString(outer, "voice_input_replace", null) != null) {
                        outer.mInputMediator.inputUpdater.voiceReplacer.replaceText(LongPrefHelper.getString(outer, "voice_input_replace", null), 0);
                        LongPrefHelper.remove(outer, "voice_input_replace", null);
                    }
                    break;
                case MSG_UPDATE_COMMIT_SUGGEST:{
                    DictionaryResult result = (DictionaryResult)msg.obj;
                    if(result == null){
                        //Judge the communication message is invalid
                        break;
                    }
                    if(result.isConsumed()){
                        break;
                    }
                    final SuggestedWords suggestedWords = result.getSuggestions();
                    // The result's auto-commit choice is copied onto the words before they are
                    // stored on the mediator; nothing is shown on the view in this case.
                    suggestedWords.autoCommitFlag  = result.isAutoCommit();
                    outer.mInputMediator.setSuggestedWords(suggestedWords);
                    result.markConsumed();
                } break;
                case MSG_COMMIT_TEXT:
                    // Commits the typed word from pendingCommitResult only if one exists and has
                    // not been consumed, then marks it consumed.
                    if(pendingCommitResult != null && !pendingCommitResult.isConsumed()){
                        outer.mInputMediator.commitTypedString(pendingCommitResult.wordComposer.getTypedWord());
                        pendingCommitResult.markConsumed();
                    }
                    break;
            }
        }

        /**
         * Without delay the message jumps to the front of the queue, ahead of anything waiting;
         * with delay it runs after 100 ms. Earlier requests are not removed here, because the
         * MSG_UPDATE_SUGGESTIONS case cancels the rest when one runs. The typed word is read only
         * when event logging is enabled.
         */
        public void requestSuggestions(int suggestionFlag, int cursorPos, boolean delayed){
            final SimejiIME outer = this.getOwner();
            if(outer != null){
                Message msg = new Message();
                msg.what = MSG_UPDATE_SUGGESTIONS;
                msg.arg1 = suggestionFlag;
                msg.arg2 = cursorPos;

                if(delayed){
                    sendMessageDelayed(msg, 100);
                    if (EventLogger.sEnabled) {
                        String wt = outer.getWordComposer().getTypedWord();
                        Bundle b = new Bundle();
                        b.putString("typeword", wt);
                        EventLogger.startEvent("event_get_suggestions_predict_total", b);
                        EventLogger.startEvent("event_update_suggestion_predict_prepare", b);
                    }
                } else {
                    sendMessageAtFrontOfQueue(msg);
                    if (EventLogger.sEnabled) {
                        String wt = outer.getWordComposer().getTypedWord();
                        Bundle b = new Bundle();
                        b.putString("typeword", wt);
                        EventLogger.startEvent("event_get_suggestions_total", b);
                        EventLogger.startEvent("event_update_suggestion_prepare", b);
                    }
                }
                InputDebugger.getInstance().markSuggestionRequest();
            }
        }

        public void requestKeyboardRefresh(){
            // Queues a reset at the back of the queue without removing earlier ones.
            sendMessage(obtainMessage(MSG_KEYBOARD_RESET));
        }

        public void scheduleStateRecheck(){
            // Restarts the 100 ms wait on each call, so only the last call in a burst leads to a
            // recheck.
            removeMessages(MSG_SCHEDULE_RECHECK);
            sendMessageDelayed(obtainMessage(MSG_SCHEDULE_RECHECK), 100);

        }
        public void scheduleKeyboardUpdate(boolean restarting, boolean delayed){
            final SimejiIME outer = this.getOwner();
            if(outer != null){
                // Skipped entirely when settings do not allow suggestions. Otherwise any queued
                // logic update is replaced, and the new one runs after suggestionDelayMs or as
                // soon as it reaches the queue's head; arg1 carries restarting as 1 or 0.
                if(! outer.mInputMediator.getSettingsValues().isSuggestionAllowed()){
                    return;
                }
                removeMessages(MSG_UPDATE_LOGIC_SUGGESTIONS);
                if(delayed){
                    sendMessageDelayed(obtainMessage(MSG_UPDATE_LOGIC_SUGGESTIONS, restarting ? 1 : 0, 0), suggestionDelayMs);
                } else {
                    sendMessage(obtainMessage(MSG_UPDATE_LOGIC_SUGGESTIONS, restarting ? 1 : 0, 0));
                }

            }
        }
        public void postSuggestionUpdate(boolean isFormCorrection, int suggestionFlag){
            // Replaces any queued reload; arg1 is 1 for a correction and arg2 is the suggestion
            // flag.
            removeMessages(MSG_RELOAD_KEYBOARD);
            sendMessage(obtainMessage(MSG_RELOAD_KEYBOARD, isFormCorrection ? 1 : 0, suggestionFlag, null));
        }

        public void scheduleDictionaryTimeout(){
            // Each call queues another timeout message; cancelDictionaryTimeout removes them all
            // and hasDictionaryTimeout reports whether any is still waiting.
            sendMessageDelayed(obtainMessage(MSG_DICTIONARY_TIMEOUT), DICTIONARY_TIMEOUT_MSEC);
        }

        public void cancelDictionaryTimeout(){
            removeMessages(MSG_DICTIONARY_TIMEOUT);
        }

        public boolean hasDictionaryTimeout(){
            return hasMessages(MSG_DICTIONARY_TIMEOUT);
        }

        public void cancelSuggestionRequests(){
            removeMessages(MSG_UPDATE_SUGGESTIONS);
        }

        public boolean hasSuggestionRequests(){
            return hasMessages(MSG_UPDATE_SUGGESTIONS);
        }

        public void scheduleAutoCapsUpdate(){
            removeMessages(MSG_UPDATE_SHIFT_STATE);
            sendMessageDelayed(obtainMessage(MSG_UPDATE_SHIFT_STATE), shiftStateDelayMs);
        }
        public void scheduleVoiceReplace(){
            // Uses the shift-state delay from resources and replaces any queued voice-replace
            // message.
            removeMessages(MSG_VOICE_REPLACE);
            sendMessageDelayed(obtainMessage(MSG_VOICE_REPLACE), shiftStateDelayMs);
        }
        public void postDictionaryResult(DictionaryResult result, boolean ime){
            // Only the newest dictionary result stays queued; ime true travels as arg1 1 and false
            // as 2.
            removeMessages(MSG_DICTIONARY_RESULT);

            obtainMessage(MSG_DICTIONARY_RESULT, ime ? 1 : 2, 0, result).sendToTarget();
        }

        public void postSuggestionResult(DictionaryResult result){
            // Not deduplicated: every posted result is queued and handled in turn.
            obtainMessage(MSG_SET_COMPOSING_SUGGEST,result).sendToTarget();
        }

        private void clearPendingFlags(){
            finishInputViewPending = false;
            finishInputPending = false;
            startInputPending = false;
        }

        private void dispatchPendingEvents(final SimejiIME outer, final EditorInfo editorInfo, final boolean restarting){
            // Replays deferred callbacks in lifecycle order. The view finishes first, with
            // finishingInput set by whether an input finish is also pending; then the input
            // finishes; then the input starts with the given editor. All three flags are cleared
            // afterwards, whether they were set or not.
            if(finishInputViewPending){
                outer.finishInputViewInternal(finishInputPending);
            }
            if(finishInputPending){
                outer.finishInputInternal();
            }
            if(startInputPending){
                outer.startInputInternal(editorInfo, restarting);
            }
            clearPendingFlags();
        }

        public void onStartInput(final EditorInfo attribute, final boolean restarting) {
            // The editor info is updated and the convenient helper refreshed even when the start
            // is deferred. During a restart window the start is only flagged. A restarting start
            // after restartInput turns restartPending into inputViewRestartPending. Otherwise
            // deferred events are replayed first, and then the real start runs.
            EditorUtils.updateEditorInfo(getOwner(), attribute);
            ConvenientInputHelper.refresh();
            if(hasMessages(MSG_RESTART_INPUT)){
                startInputPending = true;
                return;
            }
            if(restartPending){
                if(restarting){
                    restartPending = false;
                    inputViewRestartPending = true;
                }
            }

            final SimejiIME outer = this.getOwner();
            if(outer != null){
                dispatchPendingEvents(outer, attribute, restarting);
                outer.startInputInternal(attribute, restarting);
            }

        }
        public void onStartInputView(final EditorInfo editorInfo, final boolean restarting) {
            // During a restart window, a start for an editor equal to the last one drops all
            // pending flags and does nothing else, which absorbs the finish/start pair around a
            // restart. When onStartInput armed a restart, the flags are cleared and an 800 ms
            // MSG_RESTART_INPUT opens a new window, but this start still goes ahead and its editor
            // is remembered for the next comparison.
            if(hasMessages(MSG_RESTART_INPUT)
                    && KeyboardEditorChecker.isSame(editorInfo, lastInputEditorInfo)){
                clearPendingFlags();
                return;
            }
            if(inputViewRestartPending){
                inputViewRestartPending = false;
                clearPendingFlags();
                sendMessageDelayed(obtainMessage(MSG_RESTART_INPUT), 800);
            }

            final SimejiIME outer = this.getOwner();
            if(outer != null){
                dispatchPendingEvents(outer, editorInfo, restarting);
                outer.startInputViewInternal(editorInfo, restarting);
                lastInputEditorInfo = editorInfo;
            }
        }
        public void onFinishInputView(final boolean finishingInput) {
            // During a restart window the finish is only flagged; the red point, debugger and
            // network flush steps below run either way.
            if(hasMessages(MSG_RESTART_INPUT)){
                finishInputViewPending = true;
            } else {
                final SimejiIME outer = getOwner();
                if(outer != null){
                    outer.finishInputViewInternal(finishingInput);
                    lastInputEditorInfo = null;
                }
            }

            RedPointManager.markShown();
            InputDebugger.getInstance().clearInputView();
            NetworkUtils.flush();
        }
        public void onFinishInput() {
            // During a restart window the finish is flagged and nothing else runs; otherwise
            // earlier deferred events are replayed with no editor, and then the input is finished.
            if(hasMessages(MSG_RESTART_INPUT)){
                finishInputPending = true;
                return;
            }
            final SimejiIME outer = getOwner();
            if(outer != null){
                // 此处以 null 作为editorInfo
                dispatchPendingEvents(outer, null, false);
                outer.finishInputInternal();
            }
        }


        private static final int MSG_UPDATE_SHIFT_STATE = 0;
        /**
         * Never handled in handleMessage; it is only queued with a delay and checked with
         * hasMessages to mark the restart window.
         */
        private static final int MSG_RESTART_INPUT = 1;
        private static final int MSG_UPDATE_SUGGESTIONS = 2;
        private static final int MSG_DICTIONARY_RESULT = 3;
        private static final int MSG_UPDATE_LOGIC_SUGGESTIONS = 4;
        private static final int MSG_KEYBOARD_RESET = 5;
        private static final int MSG_SET_COMPOSING_SUGGEST = 6;
        private static final int MSG_RELOAD_KEYBOARD = 7;
        private static final int MSG_DICTIONARY_TIMEOUT = 8;
        private static final int MSG_VOICE_REPLACE = 9;

        private static final int MSG_UPDATE_COMMIT_SUGGEST = 10;
        private static final int MSG_COMMIT_TEXT = 11;
        private static final int MSG_SCHEDULE_RECHECK = 13;

        /**
         * Delay before MSG_DICTIONARY_TIMEOUT fires after a keyboard reset.
         */
        private static final int DICTIONARY_TIMEOUT_MSEC = 2000;

        /**
         * Read by the MSG_COMMIT_TEXT case; its consumed flag limits each result to a single
         * commit.
         */
        private DictionaryResult pendingCommitResult;
        public void postCommitResult(DictionaryResult result){
            // Drops queued commit-text and commit-suggestion messages so that only the newest
            // commit result is handled.
            removeMessages(MSG_COMMIT_TEXT);
            removeMessages(MSG_UPDATE_COMMIT_SUGGEST);
            obtainMessage(MSG_UPDATE_COMMIT_SUGGEST, result).sendToTarget();
        }

        public void restartInput() {
            // Cancels any restart window along with its pending flags, then arms restartPending
            // for the next restarting onStartInput. If the view is showing, view state is updated
            // and the keyboard is reloaded at once.
            removeMessages(MSG_RESTART_INPUT);

            clearPendingFlags();
            restartPending = true;
            final SimejiIME outer = getOwner();
            if(outer != null && outer.isInputViewShown()){
                outer.mInputMediator.updateViewState();
                outer.mInputMediator.inputManager.reloadKeyboard();
            }
        }

    }
}
