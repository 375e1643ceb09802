package com.wellevex.view;

import android.app.Activity;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldato.applock.AppResources;

import java.util.ArrayList;

/**
 * The PIN keypad, built into the screen's number_keyboard container: digits 0-9 and delete. Of
 * the input fields it is handed, the first four show one dot per digit and the last one holds the
 * digits. A digit after a full entry starts a new one.
 */
public class NumberKeyboard implements View.OnClickListener {
    private static final String DOT = "\u25CF";

    private ArrayList<EditText> fields = new ArrayList<EditText>();
    private Vibrator vibrator;
    private boolean enabled = true;
    private ViewGroup container;

    public NumberKeyboard(Activity activity, boolean reset, View root) {
        container = (ViewGroup) (root != null ? root.findViewById(AppResources.IdRes.number_keyboard)
                : activity.findViewById(AppResources.IdRes.number_keyboard));
        container.removeAllViews();
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                container.addView(row);
            }
            Button key = new Button(activity);
            key.setText(keys[i]);
            key.setTag(keys[i]);
            key.setVisibility(keys[i].isEmpty() ? View.INVISIBLE : View.VISIBLE);
            key.setOnClickListener(this);
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setInputFields(ArrayList<EditText> fields) {
        this.fields = fields;
    }

    public void setEditTexts(ArrayList<EditText> fields) {
        setInputFields(fields);
    }

    public void setInputViews(ArrayList<EditText> fields) {
        setInputFields(fields);
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void unregister() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (!enabled || fields.size() < 2) {
            return;
        }
        if (vibrator != null) {
            vibrator.vibrate(20);
        }
        EditText text = fields.get(fields.size() - 1);
        int digits = fields.size() - 1;
        String entry = text.getText().toString();
        String key = (String) v.getTag();
        if ("\u232B".equals(key)) {
            if (entry.length() > 0) {
                fields.get(Math.min(entry.length(), digits) - 1).setText("");
                text.setText(entry.substring(0, entry.length() - 1));
            }
            return;
        }
        if (entry.length() >= digits) {
            for (EditText field : fields) {
                field.setText("");
            }
            entry = "";
        }
        // The dot goes first: the screens check the entry when the text changes with the last
        // dot shown.
        fields.get(entry.length()).setText(DOT);
        text.setText(entry + key);
    }
}
