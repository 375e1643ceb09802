/*
 * Permission prompt dialog that shows a message, an icon, a confirm button and an optional cancel
 * button, configured through its Builder. The private constructor copies the builder's settings
 * and inflates the layout, and onCreate sets the window width and binds the views. The buttons
 * only forward clicks to the ButtonListener and never dismiss the dialog, so the listener has to
 * close it.
 */
package com.zalratec.popcollage.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.pipcamera.R;

public class PermissionSettingDialog extends Dialog {
    private View mView;
    private Context mContext;
    private String mContent;
    private int saveTextResId;
    private int cancelTextResId;
    private TextView contentView;
    private ImageView iconView;
    private int mWidth;
    private int mIcon;
    private TextView saveButton;
    private TextView cancelButton;
    private boolean cancelable;
    private ButtonListener listener;
    private boolean showCancel;

    public interface ButtonListener {
        void onSaveClick();

        void onCancelClick();
    }

    /**
     * The view is inflated here but attached only in onCreate, when the dialog is first shown.
     */
    private PermissionSettingDialog(Builder builder, int style) {
        super(builder.mContext, style);
        mContext = builder.mContext;
        cancelable = builder.cancelable;
        mWidth = builder.mWidth;
        mContent = builder.mContent;
        mIcon = builder.mIcon;
        mView = View.inflate(mContext, R.layout.permission_setting_dialog,null);
        saveTextResId = builder.saveTextResId;
        cancelTextResId = builder.cancelTextResId;
        listener = builder.listener;
        showCancel = builder.showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        applyWindowSize();
        initView();
    }

    /**
     * Applies the builder's width and sets whether a touch outside closes the dialog. The Builder
     * has no setter for cancelable, so it stays false.
     */
    private void applyWindowSize() {
        Window windowDialog = getWindow();
        WindowManager.LayoutParams lp = windowDialog.getAttributes();
        lp.width = mWidth;
        windowDialog.setAttributes(lp);
        setCanceledOnTouchOutside(cancelable);
    }

    public void initView() {
        contentView = (TextView) mView.findViewById(R.id.permission_dialog_content);
        contentView.setText(mContent);

        iconView = (ImageView) mView.findViewById(R.id.permission_dialog_icon);
        // mIcon always holds a resource id: the builder's folder drawable unless setIcon received
        // a non-null value.
        iconView.setImageResource(mIcon);

        saveButton = (TextView) mView.findViewById(R.id.permission_dialog_save);
        saveButton.setText(saveTextResId);

        cancelButton = (TextView) mView.findViewById(R.id.permission_dialog_cancel);
        cancelButton.setText(cancelTextResId);

        // showCancel defaults to true; GONE also removes the button's space from the layout.
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click only; the listener decides whether to dismiss.
                listener.onSaveClick();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });

    }

    public static class Builder {

        private Context mContext;
        private ButtonListener listener;
        private boolean cancelable;
        private int mWidth;
        private String mContent;
        private int mIcon = R.drawable.folder;
        private int mStyle = R.style.PermissionSettingDialog;
        private int saveTextResId = R.string.dialog_permission_ok;
        private int cancelTextResId = R.string.dialog_permission_cancel;
        private boolean showCancel = true;

        /**
         * The context is cast to Activity to reach its WindowManager. The width is 90% of the
         * display width, for example 972 px on a 1080 px display.
         */
        public Builder(Context context) {
            mContext = context;
            WindowManager windowManager = ((Activity)mContext).getWindowManager();
            mWidth = (int) (windowManager.getDefaultDisplay().getWidth() * 0.9);
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContent(String context) {
            mContent = context;
            return this;
        }

        /**
         * A null icon keeps the current value, which by default is the folder drawable.
         */
        public Builder setIcon(Integer icon) {
            if (icon != null)
                mIcon = icon;
            return this;
        }

        /**
         * Every call creates a new dialog with the builder's current settings and the
         * PermissionSettingDialog style.
         */
        public PermissionSettingDialog build() {
            PermissionSettingDialog permissionSettingDialog = new PermissionSettingDialog(this, mStyle);
            return permissionSettingDialog;
        }
    }
}
