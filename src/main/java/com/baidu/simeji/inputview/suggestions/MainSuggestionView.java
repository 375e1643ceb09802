/*
 * Shows up to three suggestion slots separated by two dividers, and turns a tap or a slide on the
 * strip into a picked suggestion. setSuggestions stores the incoming list (EMPTY for null) and may
 * reorder its first entries. It then decides for each slot whether the slot and its divider show,
 * and highlights the entry equal to the auto-correct word. The strip takes every touch and
 * hit-tests the visible children by x, so a click reaches onClick through callOnClick, whose
 * Integer tag goes to pickSuggestion and on to the listener. Theme changes restyle the three
 * slots, and onDraw logs one pending show event per update.
 */
package com.baidu.simeji.inputview.suggestions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.android.inputmethod.latin.EventDispatcher;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.WordComposer;
import com.android.inputmethod.latin.input.InputLogic;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.baidu.simeji.common.log.EventLogger;
import com.baidu.simeji.debug.input.InputDebugger;
import com.baidu.simeji.dictionary.usage.tracker.DictionaryUsageTracker;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.candidate.CandidateDividerView;
import com.baidu.simeji.inputview.convenient.emoji.EmojiUtils;
import com.baidu.simeji.theme.Theme;
import com.baidu.simeji.theme.ThemeManager;
import com.baidu.simeji.util.Logger;
import com.ime.R;

public class MainSuggestionView extends LinearLayout implements View.OnClickListener, ThemeManager.ThemeListener {

    private SettingsValues settingValues;
    private SuggestedWords suggestedWords;
    private InputLogic inputLogic;
    private SuggestionPickListener listener;

    /**
     * Filled in onFinishInflate; the array index equals both the positionIndex and the Integer tag
     * that setSuggestions gives each shown word.
     */
    private SuggestedWordView[] suggestedWordViews;
    /**
     * Divider i sits before slot i+1, so dividerViews[i - 1] is shown or hidden together with slot
     * i.
     */
    private CandidateDividerView[] dividerViews;
    private static boolean batching = false;
    private String typedWord;
    /**
     * Set by each setSuggestions call and consumed by onDraw, so at most one show event is logged
     * per update, and only while EventLogger is enabled.
     */
    private boolean pendingSuggestionShow = false;
    /**
     * Only recomputed when setSuggestions gets something other than the EMPTY instance; otherwise
     * it keeps its earlier value.
     */
    private String autoCorrectWord;
    /**
     * Word whose slot is drawn selected; the touch handler reselects its slot after a release
     * clears every highlight, and reset forgets it.
     */
    private SuggestedWords.SuggestedWord highlightedWord;

    @SuppressWarnings("unused")
    public MainSuggestionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Lets onDraw run for this layout, which the event logging in onDraw depends on.
        if (EventLogger.ENABLED) {
            setWillNotDraw(false);
        }
    }

    @SuppressWarnings("unused")
    public MainSuggestionView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (EventLogger.ENABLED) {
            setWillNotDraw(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must provide candidate_word_0..2 and candidate_divider_0..1, because each is
        // cast and used directly.
        suggestedWordViews = new SuggestedWordView[3];
        suggestedWordViews[0] = (SuggestedWordView) findViewById(R.id.candidate_word_0);
        suggestedWordViews[0].setOnClickListener(this);
        suggestedWordViews[1] = (SuggestedWordView) findViewById(R.id.candidate_word_1);
        suggestedWordViews[1].setOnClickListener(this);
        suggestedWordViews[2] = (SuggestedWordView) findViewById(R.id.candidate_word_2);
        suggestedWordViews[2].setOnClickListener(this);
        dividerViews = new CandidateDividerView[2];
        dividerViews[0] = (CandidateDividerView) findViewById(R.id.candidate_divider_0);
        dividerViews[1] = (CandidateDividerView) findViewById(R.id.candidate_divider_1);

        // Because onInterceptTouchEvent returns true, every touch on the strip lands here rather
        // than in a slot, so hit testing is done by hand.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                ViewGroup parent = MainSuggestionView.this;
                final int action = e.getActionMasked();
                View touchedView = null;
                final int childCount = parent.getChildCount();
                Rect hitRect = new Rect();

                // Highlight the visible child under the touch x position, probed at the vertical center
                for (int i = 0; i < childCount; ++i) {
                    View v2 = parent.getChildAt(i);
                    if (v2.getVisibility() == View.VISIBLE) {
                        v2.getHitRect(hitRect);
                        if (hitRect.contains((int) e.getX(), (MainSuggestionView.this.getMeasuredHeight() / 2))) {
                            touchedView = v2;
                            touchedView.setSelected(true);
                            touchedView.setPressed(true);
                        } else {
                            v2.setSelected(false);
                            v2.setPressed(false);
                        }
                    }
                }

                // On release or cancel, all highlights are cleared first and the auto-correct slot is
                // selected again; on release the slot under the final x is then clicked, so a press
                // slid across slots picks where it ends.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    for (int i = 0; i < childCount; ++i) {
                        View v3 = parent.getChildAt(i);
                        if (v3.getVisibility() == View.VISIBLE) {
                            v3.setPressed(false);
                            v3.setSelected(false);
                        }
                    }

                    if (highlightedWord != null) {
                        // positionIndex was written by setSuggestions as the slot the word was
                        // drawn in, so this picks the matching view.
                        suggestedWordViews[highlightedWord.positionIndex].setSelected(true);
                    }

                    // touchedView comes from this event's x, so a cancel clears highlights without
                    // picking anything.
                    if (touchedView != null && action == MotionEvent.ACTION_UP) {
                        touchedView.callOnClick();
                    }

                }

                // Returning true keeps the rest of the gesture (moves and the release) coming to
                // this listener.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children so that the listener above sees whole gestures,
        // including slides between slots.
        return true;
    }

    public void setListener(SuggestionPickListener listener) {
        this.listener = listener;
    }

    public void setInputLogic(InputLogic inputLogic) {
        this.inputLogic = inputLogic;
    }

    public void setSettingValues(SettingsValues settingValues) {
        this.settingValues = settingValues;
    }

    /**
     * Clears pressed and selected on every child, dividers included, before a new list is laid
     * out.
     */
    private void reset() {
        for (int i = 0; i < getChildCount(); ++i) {
            View v3 = getChildAt(i);
            v3.setPressed(false);
            v3.setSelected(false);
        }
        highlightedWord = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        InputDebugger.getInstance().onSuggestionDraw();
        // Logging happens on draw rather than in setSuggestions, so it only fires once the update
        // is actually drawn, carrying the typed word captured there.
        if (EventLogger.ENABLED && pendingSuggestionShow) {
            pendingSuggestionShow = false;
            Bundle bundle = new Bundle();
            bundle.putString("typeword", typedWord);
            EventLogger.logEvent("event_update_suggestion_show", bundle);
            EventLogger.logEvent("event_get_suggestions_total", bundle);
        }
    }

    /**
     * Must run after onFinishInflate, since it writes to the slot views. Example: three words
     * while not composing show all three slots and both dividers, and the word equal to
     * autoCorrectWord is bolded.
     */
    public void setSuggestions(SuggestedWords aSuggestedWords) {
        reset();
        pendingSuggestionShow = true;
        if (aSuggestedWords == null) {
            suggestedWords = SuggestedWords.EMPTY;
        } else {
            suggestedWords = aSuggestedWords;
        }

        // With no composer, typing stays false and typedWord keeps its previous value.
        WordComposer wordComposer = InputManager.getInstance().getInputService().getWordComposer();
        boolean typing = false;
        if (wordComposer != null) {
            typedWord = wordComposer.getTypedWord();
            typing = wordComposer.isComposingWord();
        }
        if (SuggestedWords.EMPTY != aSuggestedWords) {
            autoCorrectWord = SuggestionUtils.getAutoCorrectWord(aSuggestedWords, typing);
        }

        Logger.d("MainSuggestionView", "setSuggestions: " + autoCorrectWord);

        // Example: with no auto-correct word and no rawSuggestions, [a, b, c] with an emoji b
        // becomes [a, c, b] after demotion, then [c, a, b] after the first two swap. If the
        // auto-correct word is at index 0, it moves to index 1.
        if (suggestedWords != null && suggestedWords.size() > 1) {
            if (autoCorrectWord == null) {
                if (suggestedWords.rawSuggestions == null) {
                    reorderSuggestions();
                } else {
                    demoteEmojiSuggestion();
                }
            } else if (autoCorrectWord != null && autoCorrectWord.equals(suggestedWords.getWordInfo(0).word)) {
                reorderSuggestions();
            }
        }

        // Each slot ends as a shown word, a word hidden while composing, a blank unclickable
        // placeholder when there are exactly two words, or a hidden empty slot.
        for (int i = 0; i < 3; ++i) {
            SuggestedWordView view = suggestedWordViews[i];
            int count = suggestedWords.size();
            if (count > i) {
                SuggestedWords.SuggestedWord suggestedWord = suggestedWords.getWordInfo(i);
                // While composing without showAllWhenComposing, only the auto-correct word stays
                // visible and all dividers are hidden. If there is no auto-correct word, no slot
                // shows.
                if (typing && !suggestedWords.showAllWhenComposing
                        && (autoCorrectWord == null
                        || !autoCorrectWord.equals(suggestedWord.word))) {
                    if (i > 0) {
                        dividerViews[i - 1].setVisibility(GONE);
                    }
                    view.setVisibility(GONE);
                } else {
                    view.setVisibility(VISIBLE);
                    if (i > 0) {
                        if (typing
                                && !suggestedWords.showAllWhenComposing) {
                            dividerViews[i - 1].setVisibility(GONE);
                        } else {
                            dividerViews[i - 1].setVisibility(VISIBLE);
                        }
                    }
                }
                // These fields are written into the list's own word objects even when the slot is
                // hidden; SuggestedWordView reads them to decide quoting, and the touch handler
                // uses positionIndex.
                suggestedWord.positionIndex = i;
                suggestedWord.inputStyle = aSuggestedWords.inputStyle;
                view.setSuggestedWord(suggestedWord);
                view.setClickable(true);
                // onClick turns this tag back into the index passed to pickSuggestion.
                view.setTag(Integer.valueOf(i));

                if (autoCorrectWord != null && autoCorrectWord.equals(suggestedWord.word)) {
                    view.setSelected(true);
                    highlightedWord = suggestedWord;
                }
            } else if (count == 2 && i == 2) {

                if (typing && !suggestedWords.showAllWhenComposing) {
                    if (i > 0) {
                        dividerViews[i - 1].setVisibility(GONE);
                    }
                    view.setVisibility(GONE);
                } else {
                    if (i > 0) {
                        dividerViews[i - 1].setVisibility(VISIBLE);
                    }
                    // Empty placeholder keeps the third slot in the layout
                    SuggestedWords.SuggestedWord suggestedWord = new SuggestedWords.SuggestedWord("", 1, 0, null, 0, 0, -1);
                    suggestedWord.positionIndex = i;
                    suggestedWord.inputStyle = aSuggestedWords.inputStyle;
                    view.setSuggestedWord(suggestedWord);
                    view.setClickable(false);
                    view.setVisibility(VISIBLE);
                    view.setTag(Integer.valueOf(i));
                }
            } else {
                if (i > 0) {
                    dividerViews[i - 1].setVisibility(GONE);
                }
                view.setClickable(false);
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Swaps indexes 1 and 2 when the word at index 1 contains at least one emoji and a third word
     * exists; callers only reach here with a size of at least 2.
     */
    private void demoteEmojiSuggestion() {
        SuggestedWords.SuggestedWord suggestedWord = suggestedWords.getWordInfo(1);
        if (EmojiUtils.getEmojiCount(suggestedWord.word) > 0) {
            if (suggestedWords.size() >= 3) {
                SuggestedWords.SuggestedWord w2 = suggestedWords.getWordInfo(2);
                suggestedWords.setWordInfo(suggestedWord, 2);
                suggestedWords.setWordInfo(w2, 1);
            }
        }
    }

    /**
     * Runs the emoji demotion first, then swaps indexes 0 and 1 in the stored list.
     */
    private void reorderSuggestions() {
        demoteEmojiSuggestion();
        SuggestedWords.SuggestedWord suggestedWord = suggestedWords.getWordInfo(0);
        suggestedWords.setWordInfo(suggestedWords.getWordInfo(1), 0);
        suggestedWords.setWordInfo(suggestedWord, 1);
    }

    public SuggestedWords getSuggestedWords() {
        return suggestedWords;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with detachment below, so a detached strip stops receiving theme
        // changes.
        ThemeManager.getInstance().registerListener(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (theme != null) {
            ColorStateList textColors = theme.getColorStateList("candidate", "suggestion_text_color");
            for (int i = 0; i < 3; ++i) {
                // A new StateListDrawable is built per slot. States match in the order they are
                // added, so pressed must precede enabled, or every enabled slot would use the
                // transparent color even while pressed.
                StateListDrawable backgroundSelectors = new StateListDrawable();
                ColorDrawable normalColor = new ColorDrawable();
                normalColor.setAlpha(0);
                ColorDrawable backgroundPressedColor = new ColorDrawable();
                // Selected text color with 0x32000000 added to it
                backgroundPressedColor.setColor(textColors.getColorForState(new int[]{android.R.attr.state_selected}, 0) + 838860800);
                backgroundSelectors.addState(new int[]{android.R.attr.state_pressed}, backgroundPressedColor);
                backgroundSelectors.addState(new int[]{android.R.attr.state_enabled}, normalColor);
                suggestedWordViews[i].setBackgroundDrawable(backgroundSelectors);
                suggestedWordViews[i].setTextColor(textColors);
            }
            theme.getColorStateList("convenient", "emoji_tab_icon_color").withAlpha(204);
        }
    }

    private void pickSuggestion(final int index) {
        // Feedback is sent before the bounds check, so even a rejected index gives feedback.
        EventDispatcher.getInstance().performFeedback(-15, this);
        // Rejects the blank placeholder slot and any stale tag left from a longer earlier list.
        if (index < 0 || index >= suggestedWords.size()) {
            return;
        }

        DictionaryUsageTracker.getInstance().trackCommit("candidate");

        final SuggestedWords.SuggestedWord suggestion = suggestedWords.getWordList().get(index);

        if (listener != null) {
            listener.onSuggestionPicked(suggestion);
        }
    }

    public static void setBatching(boolean batching) {
        MainSuggestionView.batching = batching;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            pickSuggestion(((Integer) tag).intValue());
        }
    }

    public SuggestedWords.SuggestedWord getHightlightWord() {
        return highlightedWord;
    }
}
