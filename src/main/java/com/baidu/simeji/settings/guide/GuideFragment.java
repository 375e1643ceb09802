package com.baidu.simeji.settings.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.android.inputmethod.latin.utils.InputMethodUtils;
import com.keyboard.R;

/**
 * One guide step under the banner: enable the keyboard (action 1) while it is not enabled,
 * pick it (action 2) while another keyboard is current, done (action 4) once both hold.
 */
public class GuideFragment extends Fragment {

    public static final String TAG = "GuideFragment";

    private Button actionButton;
    private int action;
    private int entrySource;

    public void setEntrySource(int entrySource) {
        this.entrySource = entrySource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        actionButton = (Button) view.findViewById(R.id.guide_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof GuideActionListener) {
                    ((GuideActionListener) getActivity()).onGuideAction(action);
                }
            }
        });
        refresh();
        return view;
    }

    public void refresh() {
        if (actionButton == null) {
            return;
        }
        Context context = actionButton.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (InputMethodUtils.getImeState(context, imm)) {
            case 0:
                action = 1;
                actionButton.setText(R.string.guide_step_enable);
                break;
            case 1:
                action = 2;
                actionButton.setText(R.string.guide_step_switch);
                break;
            default:
                action = 4;
                actionButton.setText(R.string.guide_step_done);
                break;
        }
    }
}
