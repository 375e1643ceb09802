package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.inputmethod.latin.SuggestedWords;
import com.baidu.simeji.inputview.suggestions.MainSuggestionView;

/**
 * Draws the keys and sends the code of a released key to the listener; shows the suggestions in
 * the suggestion row above it.
 */
public class MainKeyboardView extends View {

    private Keyboard keyboard;
    private SuggestionPickListener listener;
    private MainSuggestionView suggestionView;
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyPaint.setColor(Color.LTGRAY);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(SuggestionPickListener listener) {
        this.listener = listener;
    }

    public void setSuggestionView(MainSuggestionView view) {
        suggestionView = view;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        keyboard = new Keyboard(w, h);
    }

    public void setSuggestions(SuggestedWords suggestedWords, boolean show) {
        if (suggestionView != null) {
            suggestionView.setSuggestions(suggestedWords);
            suggestionView.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    public void dismissSuggestions() {
        if (suggestionView != null) {
            suggestionView.setSuggestions(SuggestedWords.EMPTY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        for (int i = 0; i < keyboard.getKeyCount(); i++) {
            int code = keyboard.getCode(i);
            Rect key = keyboard.getKeyBounds(code);
            canvas.drawRect(key.left + 2, key.top + 2, key.right - 2, key.bottom - 2, keyPaint);
            String label = code == Keyboard.CODE_DELETE ? "Del" : code == Keyboard.CODE_SPACE ? "space"
                    : code == Keyboard.CODE_ENTER ? "Enter" : String.valueOf((char) code);
            canvas.drawText(label, key.centerX(), key.centerY() + labelPaint.getTextSize() / 3, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && keyboard != null && listener != null) {
            int code = keyboard.getCodeAt((int) event.getX(), (int) event.getY());
            if (code != 0) {
                listener.onCodeInput(code, (int) event.getX(), (int) event.getY(), false);
            }
        }
        return true;
    }
}
