/*
 * Shows five emoji items as a fan anchored near the keyboard's right edge, and lets a single
 * pointer pick one by sliding. updateLayout sizes the icons and stacks them all at the fan's
 * center. close animates each item from its fan position back to the center and then hides the
 * menu. onTouchMove turns the angle of the finger, seen from the bottom-right corner, into an item
 * index and enlarges that item. onTouchRelease sends the chosen emoji, moves it to the front of
 * the recent list kept in preferences, and closes the menu. The isOpening and isClosing flags
 * block selection changes while items are moving.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.android.inputmethod.latin.EventDispatcher;
import com.android.inputmethod.latin.utils.InputTypeUtils;
import com.app.R;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.SimejiIME;
import com.baidu.simeji.common.util.DisplayUtils;
import com.baidu.simeji.preferences.BoolPrefHelper;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.KeyboardUtils;
import com.baidu.simeji.inputview.convenient.emoji.EmojiManager;
import com.baidu.simeji.inputview.convenient.emoji.EmojiRendererManager;
import com.baidu.simeji.inputview.convenient.emoji.EmojiTextView;
import com.baidu.simeji.inputview.convenient.emoji.EmojiUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class EmojiMenu extends RelativeLayout {

    // angular width used to map a touch position to a menu item
    private static final double SECTOR_ANGLE = Math.PI / 16;

    private Context context;
    private View[] menuItems;
    private EmojiManager emojiManager;

    private int centerX = 0;
    private int centerY = 0;
    /**
     * Fan radius in pixels, set in updateLayout and used by close to compute each item's fan
     * position.
     */
    private int radius;
    private float iconDp = 34;
    private int itemSize;
    private float startAngle;
    private float angleStep;
    private float angleOffset;
    private int screenWidth;
    private int screenHeight;
    private int edgeOffset;
    private final int animInDuration = 200;
    private final int animOutDuration = 200;


    /**
     * isOpening and isClosing stay true while the matching translate animations run, and are
     * cleared in those animations' end callbacks.
     */
    private boolean isOpen = false;
    /**
     * Index of the enlarged item, or -1 when no item is enlarged.
     */
    private int currentIndex = -1;
    private boolean isOpening = false;
    private boolean isClosing = false;

    /**
     * Only touch events with this pointer id are handled; close sets it to -1.
     */
    private int mActivePointerId;
    /**
     * Last position that counted as movement; -1 means no position has been recorded yet.
     */
    private int lastTouchX = -1;
    private int lastTouchY = -1;

    private float scaleGap = 0;

    int numberRowOffset = -1;

    private ArrayList<String> recentEmojis;

    public EmojiMenu(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain these five ids. The angle step below divides by menuItems.length
        // - 1, so more than one item is required.
        menuItems = new View[5];
        menuItems[0] = findViewById(R.id.emoji_1);
        menuItems[1] = findViewById(R.id.emoji_2);
        menuItems[2] = findViewById(R.id.emoji_3);
        menuItems[3] = findViewById(R.id.emoji_4);
        menuItems[4] = findViewById(R.id.emoji_5);

        emojiManager = EmojiManager.getInstance(getContext());
        // The saved list is a single string with entries joined by ":::", the same separator
        // saveRecentEmojis writes.
        recentEmojis = new ArrayList<>(Arrays.asList(TextUtils.split(
                LongPrefHelper.getString(getContext(), "key_recently_emoji", ""), ":::")));
        angleOffset = (float) Math.PI / 24;
        // With five items the step is (π - π/6) / 8 = 5π/48. Item i therefore sits at startAngle +
        // i·5π/48, where startAngle is 3π/2 + π/24.
        angleStep = (float) (Math.PI - angleOffset * 4) / ((menuItems.length - 1)*2);
        startAngle = (float) (3 * Math.PI / 2) + angleOffset;
        scaleGap = getContext().getResources().getDimension(R.dimen.emojimenu_scale_gap);

        // Size of the bottom-right corner zone in which onTouchMove ignores moves.
        edgeOffset = DisplayUtils.dpToPx(getContext(), 43);

        updateLayout();
    }

    public void updateLayout() {
        boolean numberRowEnabled = LongPrefHelper.getBoolean(getContext(),
                "key_number_row_enabled", false);
        // This is 1 only when the current input type allows a number row and the preference turns
        // it on. It changes the keyboard center used for centerY.
        numberRowOffset = (InputTypeUtils.isNumberRowAllowed(SimejiIME.sInputType) && numberRowEnabled) ? 1 : 0;

        screenWidth = KeyboardUtils.getKeyboardWidth(IMEManager.app);
        screenHeight = KeyboardUtils.getKeyboardHeight(IMEManager.app);

        float iconSp;
        // Keyboards shorter than the emojimenu_scale_gap dimension get smaller icons and smaller
        // text.
        if (screenHeight < scaleGap) {
            iconDp = 28;
            iconSp = 20.33f;
        } else {
            iconDp = 34;
            iconSp = 22.7f;
        }
        itemSize = DisplayUtils.dpToPx(getContext(), iconDp);
        // This is integer math: a height of 800 and an item size of 100 give 800*34/40 - 100 =
        // 580. In landscape the radius is the full height minus the item size, 700.
        radius = (screenHeight * 34 / 40) - itemSize;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            radius = screenHeight - itemSize;
        }
        centerX = KeyboardUtils.getKeyboardWidth(IMEManager.app) - itemSize;
        centerY = KeyboardUtils.getKeyboardCenterY(IMEManager.app, numberRowOffset == 1) - itemSize;
        for (int i = 0; i < menuItems.length; i++) {
            LayoutParams lp = new LayoutParams(0, 0);
            lp.height = itemSize;
            lp.width = itemSize;
            // Every item starts stacked at the center point through its margins, and close
            // animates the items back to that point.
            lp.setMargins(centerX, centerY, 0, 0);
            menuItems[i].setLayoutParams(lp);

            EmojiTextView text = (EmojiTextView) menuItems[i].findViewById(R.id.text);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconSp);
        }
    }


    /**
     * The state is checked twice under a class-wide lock so two callers cannot both start closing
     * animations. The flags change before the animations start, so their end callbacks see the
     * closing state.
     */
    public void close() {
        if (isOpen) {
            synchronized (EmojiMenu.class) {
                if (isOpen) {
                    isOpening = false;
                    isClosing = true;
                    mActivePointerId = -1;
                    isOpen = false;
                    for (int i = 0; i < menuItems.length; i++) {
                        // Each item's fan offset from the center. The animation moves the item by
                        // (-x, y) and then settles it back at the center.
                        float x = (float) (radius * Math.sin(startAngle + i * angleStep));
                        float y = (float) (radius * Math.cos(startAngle + i * angleStep));
                        menuItems[i].startAnimation(createTranslateAnimation(-x, y, centerX, centerY, menuItems[i], animOutDuration, false));
                    }
                }
            }
        }
    }

    /**
     * Fill-after keeps the item at the target scale once the 200 ms animation ends; the listener
     * does nothing.
     */
    private Animation createScaleAnimation(float fromX, float fromY, float toX, float toY) {
        Animation anim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
        anim.setDuration(200);
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return anim;
    }

    /**
     * The isOpen parameter shadows the field. It tells the end callback whether this run was
     * opening or closing.
     */
    private Animation createTranslateAnimation(float x, float y, final int resultX, final int resultY, final View view, long duration, final boolean isOpen) {

        Animation anim = new TranslateAnimation(0, x, 0, y);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips the end handling when an opening run ends after closing has begun, or a
                // closing run ends after opening has begun. This keeps a late callback from moving
                // or hiding items.
                if (!(isOpen && isClosing) && !(!isOpen && isOpening)) {
                    view.clearAnimation();
                    // TranslateAnimation only moves what is drawn. After the animation is cleared,
                    // the view is moved to the end point through its margins.
                    LayoutParams lp = new LayoutParams(0, 0);
                    lp.height = itemSize;
                    lp.width = itemSize;
                    lp.setMargins(resultX, resultY, 0, 0);
                    view.setLayoutParams(lp);
                    // At the end of an opening run, only the first item's callback selects index
                    // 0. At the end of a closing run, each item's callback hides the whole menu.
                    if (isOpen) {
                        isOpening = false;
                        if (view==menuItems[0]){
                            setCurrentIndex(0);
                        }
                    } else {
                        isClosing = false;
                        setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim.setDuration(duration);

        return anim;
    }

    /**
     * Does nothing while items are moving or when the index is unchanged. An index of -1 only
     * shrinks the current item.
     */
    private void setCurrentIndex(int index) {
        if (currentIndex != index && !isClosing && !isOpening) {
            if (currentIndex != -1) {
                // The previous item shrinks from 1.7 back to 1 and the new item grows from 1 to
                // 1.7, both scaled around the item's center.
                Animation anim = createScaleAnimation(1.7f, 1.7f, 1, 1);
                menuItems[currentIndex].startAnimation(anim);
            }

            for (int i = 0; i < menuItems.length; i++) {
                if (i == index) {
                    Animation anim = createScaleAnimation(1, 1, 1.7f, 1.7f);
                    menuItems[i].startAnimation(anim);
                    EventDispatcher.getInstance().sendHoverEvent(menuItems[i]);
                }
            }
            currentIndex = index;
        }
    }

    public void onTouchMove(int x, int y, int pointerId, long time) {
        if (mActivePointerId != pointerId) {
            return;
        }

        if (isClosing || isOpening) {
            return;
        }

        int dx;
        int dy;
        // The first move after a reset only records the position. A recorded 0 counts as no
        // position, because the test is greater than zero.
        if (lastTouchX > 0 && lastTouchY > 0) {
            dx = Math.abs(lastTouchX - x);
            dy = Math.abs(lastTouchY - y);
        } else {
            lastTouchX = x;
            lastTouchY = y;
            return;
        }
        // Moves under 7 pixels on both axes are ignored, and the reference point only advances on
        // a move that counts.
        if (dx < 7 && dy < 7) {
            return;
        } else {
            lastTouchX = x;
            lastTouchY = y;
        }
        // Touches above the view, or left of a square of side screenHeight at the right edge,
        // clear the selection.
        if (y < 0 || x < screenWidth - screenHeight) {
            setCurrentIndex(-1);
        } else if (y > screenHeight - edgeOffset && x > screenWidth - edgeOffset) {
            return;
        } else {
            final float width = screenWidth - x;
            final int height = screenHeight - y;

            // Angle of the touch above the bottom edge, seen from the bottom-right corner. height
            // is an int but width is a float, so the division is done in floating point.
            final double angle = Math.atan(height / width);

            int index;
            double buffer = SECTOR_ANGLE / 4;
            // The buffer is π/64, so angles below 5π/64 pick item 0 and angles above 27π/64 pick
            // item 4. Between those limits, an angle of π/4 gives (π/4 - π/16)/(π/8) + 1 = 2.5,
            // which truncates to item 2.
            if (angle < SECTOR_ANGLE + buffer) {
                index = 0;
            } else if (angle > (7 * SECTOR_ANGLE) - buffer) {
                index = 4;
            } else {
                index = (int) ((angle - SECTOR_ANGLE) / (2 * SECTOR_ANGLE) + 1);
            }
            if (index < 0 || index >= menuItems.length) {
                return;
            }
            setCurrentIndex(index);
        }
    }

    public void onTouchRelease(int x, int y, int pointerId, long time) {
        if (mActivePointerId != pointerId) {
            return;
        }
        // Reset so that the first move of the next gesture only records a position.
        lastTouchX = -1;
        lastTouchY = -1;
        if (currentIndex != -1) {
            final Object content = menuItems[currentIndex].getTag();
            SuggestionPickListener keyListener = (InputManager.getInstance().getIme() != null) ?
                    InputManager.getInstance().getIme().getKeyboardActionListener() : null;
            // The emoji text comes from the item's tag. Nothing is sent unless the tag is a String
            // and the IME has a keyboard action listener.
            if (content != null && content instanceof String && keyListener != null) {
                EmojiUtils.sendEmoji(keyListener, (String) content,
                    menuItems[currentIndex], "emojimenu", false);

                //更新最近使用的emoji列表
                if (!EmojiRendererManager.getInstance().contains((String) content)) {
                    // Emoji that EmojiRendererManager contains are still sent, but they are kept
                    // out of the recent list.
                    addRecentEmoji((String) content);
                    saveRecentEmojis();
                }
            }
        }
        close();
        // Cleared directly rather than through setCurrentIndex, so no shrink animation runs.
        currentIndex = -1;
    }

    private void saveRecentEmojis() {
        if (recentEmojis != null) {
            final StringBuffer sb = new StringBuffer();
            boolean first = true;
            for (String emoji : recentEmojis) {
                if (first) {
                    first = false;
                } else {
                    sb.append(":::");
                }
                sb.append(emoji);
            }

            // The string is built now and written 400 ms later on the IME's handler, under the key
            // that onFinishInflate reads. This requires the IME to be present.
            InputManager.getInstance().getIme().mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BoolPrefHelper.putString(IMEManager.app, "key_recently_emoji",
                            sb.toString());
                }
            }, 400L);
        }
    }

    /**
     * Moves the emoji to the front without duplicates. The list starts from the saved preference.
     */
    private void addRecentEmoji(final String emoji) {
        // remove(Object) drops only the first equal entry. Every insert goes through this method,
        // so at most one such entry exists.
        if (recentEmojis != null) {
            if (recentEmojis.contains(emoji)) {
                recentEmojis.remove(emoji);
            }
            recentEmojis.add(0, emoji);
        }
    }
}
