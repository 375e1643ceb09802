package com.renrelix.fsdk.callmonitor.settings;

import android.widget.ImageView;

/**
 * The call-state icon of a card, and the numbers the SDK knows without asking the server.
 */
public class CallStateIcons {

    /** Missed calls (isSpam is the chain's notAnswered) get the missed icon, else in or out. */
    public static void setStateIcon(ImageView view, boolean isSpam, boolean incoming) {
        if (view == null) {
            return;
        }
        if (isSpam) {
            view.setImageResource(android.R.drawable.sym_call_missed);
        } else if (incoming) {
            view.setImageResource(android.R.drawable.sym_call_outgoing);
        } else {
            view.setImageResource(android.R.drawable.sym_call_incoming);
        }
    }

    /** The SDK's only local knowledge of numbers: those the user reported as spam on a card. */
    public static boolean isSpecialNumber(String number) {
        return getLabel(number) != null;
    }

    public static String getLabel(String number) {
        return AdStateStore.getInstance().getSpamLabel(number);
    }
}
