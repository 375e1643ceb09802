/*
 * Shows a row of three tabs and, when a tab is tapped, sends that tab's key code to the IME's
 * keyboard action listener. Each tab's selected state mirrors input-state flags 7, 9 and 8.
 * Selected tabs get a transparent background and the others get the theme's tab background. While
 * the view is attached it listens for theme changes and rebuilds its tinted icons. The aa tab
 * carries a red-point badge, which is cleared once that tab's state is active.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.app.R;
import com.baidu.simeji.common.redpoint.RedPointConvienentView;
import com.baidu.simeji.common.redpoint.RedPointManager;
import com.baidu.simeji.common.util.DisplayUtils;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.InputState;
import com.baidu.simeji.theme.Theme;
import com.baidu.simeji.theme.ThemeManager;

public class EmojiTabView extends LinearLayout implements OnClickListener, ThemeManager.ThemeListener {
    private Context mContext;
    private ImageView emojiIcon;
    private View aaGroup;
    private ImageView aaIcon;
    private RedPointConvienentView aaRedPoint;
    private ImageView kaomojiIcon;
    private SuggestionPickListener keyListener;

    public EmojiTabView(Context context) {
        this(context, null);
    }

    public EmojiTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_candidate_emoji_menu, this);

        // The listener is captured once, at construction, so the IME must already exist when this
        // view is built.
        keyListener = InputManager.getInstance().getIme().getKeyboardActionListener();

        emojiIcon = (ImageView) findViewById(R.id.iv_control_emoji);
        emojiIcon.setOnClickListener(this);

        aaRedPoint = (RedPointConvienentView)findViewById(R.id.control_aa_red_point);
        // This key identifies the badge's stored state for RedPointManager and
        // isRedPointAvailable.
        aaRedPoint.setKey("candidate_aa");
        aaRedPoint.setRedPointView(aaRedPoint);
        aaGroup = findViewById(R.id.control_aa_group);
        aaGroup.setOnClickListener(this);
        aaIcon = (ImageView) findViewById(R.id.iv_control_aa);

        kaomojiIcon = (ImageView) findViewById(R.id.control_kaomoji);
        kaomojiIcon.setOnClickListener(this);


        // Tablets get dedicated icons here. onThemeChanged makes the same choice between pad and
        // phone icons again.
        if (DisplayUtils.isPad()) {
            emojiIcon.setImageResource(R.drawable.emoji_tab_emoji_pad);
            aaIcon.setImageResource(R.drawable.emoji_tab_aa_pad);
            kaomojiIcon.setImageResource(R.drawable.emoji_tab_kaomoji_pad);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this, true);
        // While the aa state is already on, the badge is cleared through RedPointManager and
        // hidden. Otherwise it shows only while the badge is still available.
        if (InputManager.getInstance().getInputState().isEnabled(9)) {
            RedPointManager.getInstance().clearRedPoint(mContext, aaRedPoint.getKey());
            aaRedPoint.setVisibility(GONE);
        } else {
            aaRedPoint.setVisibility(aaRedPoint.isRedPointAvailable(mContext) ? VISIBLE : GONE);
        }
        updateSelectionState();
    }

    private void updateSelectionState() {
        InputState state = InputManager.getInstance().getInputState();
        emojiIcon.setSelected(state.isEnabled(7));
        aaGroup.setSelected(state.isEnabled(9));
        kaomojiIcon.setSelected(state.isEnabled(8));

        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        // Without a current theme, only the selected flags are updated and the backgrounds keep
        // their earlier colors.
        if (theme == null) return;

        int normalColor = theme.getColor("convenient", "tab_background");
        emojiIcon.setBackgroundColor(emojiIcon.isSelected() ? Color.TRANSPARENT : normalColor);
        aaGroup.setBackgroundColor(aaGroup.isSelected() ? Color.TRANSPARENT : normalColor);
        kaomojiIcon.setBackgroundColor(kaomojiIcon.isSelected() ? Color.TRANSPARENT : normalColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener that onAttachedToWindow registered.
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_control_emoji) {
            // Each tab sends its own code, first as an input and then as a state change. The state
            // is read again right after the tap, so the selection follows whatever the listener
            // changed.
            keyListener.onCodeInput(-33, 0, 0, false);
            keyListener.onKeyStateChange(-33, false);
        } else if (id == R.id.control_aa_group) {
            // Tapping aa also reports the badge as clicked.
            aaRedPoint.onRedPointClicked(mContext);
            keyListener.onCodeInput(-18, 0, 0, false);
            keyListener.onKeyStateChange(-18, false);
        }else if (id == R.id.control_kaomoji){
            keyListener.onCodeInput(-21, 0, 0, false);
            keyListener.onKeyStateChange(-21, false);
        }
        updateSelectionState();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (theme == null) return;

        Resources res = mContext.getResources();
        Drawable drawable;
        boolean isPad = DisplayUtils.isPad();
        drawable = res.getDrawable(isPad ? R.drawable.emoji_tab_emoji_pad : R.drawable.skin_default_keyboard_icon_emoji);
        // All three icons are wrapped in TintDrawable with the same tab_icon_color state list from
        // the theme.
        ColorStateList colorStateList = theme.getColorStateList("convenient", "tab_icon_color");
        TintDrawable tintDrawable = new TintDrawable(drawable, colorStateList);
        emojiIcon.setImageDrawable(tintDrawable);

        drawable = res.getDrawable(isPad ? R.drawable.emoji_tab_aa_pad : R.drawable.con_aa_black_selected);
        tintDrawable = new TintDrawable(drawable, colorStateList);
        aaIcon.setImageDrawable(tintDrawable);

        kaomojiIcon = (ImageView) findViewById(R.id.control_kaomoji);
        drawable = res.getDrawable(isPad ? R.drawable.emoji_tab_kaomoji_pad : R.drawable.candidate_default_kaomoji);
        tintDrawable = new TintDrawable(drawable, colorStateList);
        kaomojiIcon.setImageDrawable(tintDrawable);
        updateSelectionState();
    }
}
