/*
 * Displays one suggestion and shrinks it to fit its slot. setSuggestedWord builds an emoji
 * spannable for kind 11 or isEmoji words. Other text is fitted by lowering the x scale to no less
 * than 0.7 and then ellipsizing in the middle, with slot-0 words quoted for some input styles.
 * onMeasure repeats the fit at 20sp once the width is known: emoji text gets a smaller font size,
 * other text a smaller x scale. While onMeasure makes these changes, the measuring flag suppresses
 * requestLayout and invalidate.
 */
package com.baidu.simeji.inputview.suggestions;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.inputmethod.latin.SuggestedWords;
import com.baidu.simeji.inputview.convenient.emoji.EmojiRendererManager;
import com.baidu.simeji.inputview.convenient.emoji.EmojiSpanUtils;
import com.baidu.simeji.inputview.convenient.emoji.EmojiTextView;
import com.baidu.simeji.inputview.convenient.emoji.renderer.EmojiRenderer;

public class SuggestedWordView extends EmojiTextView {

    /**
     * Kept so that setting the same object again skips rebuilding, and so that onMeasure can
     * re-fit it.
     */
    private SuggestedWords.SuggestedWord suggestedWord;
    /**
     * Separate paint for trial widths, so candidate scales do not touch the drawn paint until one
     * is chosen.
     */
    private TextPaint measurePaint = new TextPaint();
    /**
     * True only while onMeasure runs.
     */
    private boolean measuring;
    /**
     * Measured in place of the raw word for emoji suggestions, because the raw word still holds
     * its '|' separators.
     */
    private Spannable emojiSpannable;

    public SuggestedWordView(Context context) {
        super(context);
    }

    public SuggestedWordView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestedWordView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSuggestedWord(SuggestedWords.SuggestedWord suggestedWord) {
        measurePaint.setTextScaleX(1.0f);
        setTextScaleX(1.0f);
        // Setting the same object again only resets the scale above and keeps the current text.
        if (this.suggestedWord != suggestedWord) {
            this.emojiSpannable = null;
            this.suggestedWord = suggestedWord;
            Spannable emojiSpan = null;
            // Zero or negative before the first measure, so the plain-text fit below is skipped
            // and onMeasure does it later.
            int realWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (suggestedWord.getKind() == 11 || suggestedWord.isEmoji) {
                EmojiRenderer emojiRenderer = EmojiRendererManager.getInstance().getRenderer(getContext());
                // The parts separated by '|' are joined with nothing between them before the
                // spannable is built.
                String[] temps = suggestedWord.word.split("\\|");
                StringBuffer stringBuffer = new StringBuffer();
                for (String temp : temps) {
                    stringBuffer.append(temp);
                }
                String info = stringBuffer.toString();
                // Append a trailing space when the renderer asks for it
                if (EmojiSpanUtils.needsTrailingSpace(emojiRenderer, info)) {
                    emojiSpan = EmojiSpanUtils.buildSpannable(emojiRenderer, info + " ");
                } else {
                    emojiSpan = EmojiSpanUtils.buildSpannable(emojiRenderer, info);
                }
                this.emojiSpannable = emojiSpan;
                if (emojiSpan != null) {
                    setText(emojiSpan, TextView.BufferType.SPANNABLE);
                } else {
                    setText(info);
                }

            } else {
                CharSequence text = null;
                if (realWidth > 0) {
                    // emojiSpannable was cleared at the start of this change, so the plain word is
                    // what gets measured here.
                    if (this.emojiSpannable != null) {
                        text = emojiSpannable;
                    } else {
                        text = suggestedWord.word;
                    }
                    // Example with realWidth 100: a word measuring 100 counts as 120 with the 1.2
                    // margin, giving a scale of about 0.83. A word measuring 200 counts as 240;
                    // its scale of 0.42 is clamped to 0.7, and since about 168 still exceeds 100,
                    // the word is ellipsized in the middle.
                    float textWidth = measurePaint.measureText(text, 0, text.length()) * 1.2f;
                    if (textWidth > realWidth) {
                        float textScaleX = ((float) realWidth / textWidth);
                        float MIN_SCALE_X_FONT = 0.7f;
                        if (textScaleX < MIN_SCALE_X_FONT) {
                            textScaleX = MIN_SCALE_X_FONT;
                        }
                        measurePaint.setTextScaleX(textScaleX);
                        setTextScaleX(textScaleX);
                        float tempWidth = measurePaint.measureText(text, 0, text.length()) * 1.2f;
                        if (tempWidth > realWidth) {
                            text = TextUtils.ellipsize(suggestedWord.word, getPaint(), realWidth, TextUtils.TruncateAt.MIDDLE);
                        }
                    }
                }

                setSuggestionText(TextUtils.isEmpty(text) ? suggestedWord.word : text, suggestedWord);
            }
        }
    }

    @Override
    public void setSelected(final boolean selected) {
        Typeface typeFace;
        if (selected) {
            typeFace = Typeface.DEFAULT_BOLD;
        } else {
            typeFace = Typeface.DEFAULT;
        }
        setTypeface(typeFace);
        super.setSelected(selected);
    }

    private void setSuggestionText(CharSequence suggestionText, SuggestedWords.SuggestedWord word) {
        // Only slot 0 is quoted, and only when skipQuotes is false and inputStyle is neither 2 nor
        // 3.
        if (word.positionIndex == 0 && !word.skipQuotes && word.inputStyle != 3 && word.inputStyle != 2) {
            setText("\"" + suggestionText + "\"");
        } else {
            setText(suggestionText);
        }
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        super.setText(text, type);
        // Every text change restores middle ellipsizing and asks for a new layout, which the
        // measuring guard suppresses inside onMeasure.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        requestLayout();
        invalidate();
    }

    @Override
    public void requestLayout() {
        if (!measuring) {
            super.requestLayout();
        }
    }

    @Override
    public void invalidate() {
        if (!measuring) {
            super.invalidate();
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        // The first pass at 20sp with no scaling establishes the available width.
        setTextSize(20);
        setTextScaleX(1);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measurePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getContext().getResources().getDisplayMetrics()));
        measurePaint.setTextScaleX(1);
        int realWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (realWidth > 0) {
            float textWidth = 0;
            if (suggestedWord != null) {
                CharSequence text = null;
                if (this.emojiSpannable != null) {
                    text = emojiSpannable;
                } else {
                    text = suggestedWord.word;
                }
                textWidth = measurePaint.measureText(text, 0, text.length()) * 1.2f;
            }
            if (textWidth > realWidth) {
                if (suggestedWord.getKind() == 11 || suggestedWord.isEmoji) {
                    // Font size shrinks in proportion; for example, realWidth 100 and textWidth
                    // 125 give 20 × 100 / 125 = 16sp.
                    float realTextSize = (20 * realWidth) / textWidth;
                    setTextSize(realTextSize);
                } else {
                    float textScaleX = ((float) realWidth / textWidth);
                    float MIN_SCALE_X_FONT = 0.7f;
                    if (textScaleX < MIN_SCALE_X_FONT) {
                        textScaleX = MIN_SCALE_X_FONT;
                    }
                    measurePaint.setTextScaleX(textScaleX);
                    setTextScaleX(textScaleX);
                }
                // Second pass, so the measured size reflects the new text size or scale.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // Cleared last so that later text changes request layout again.
        measuring = false;
    }
}
