/*
 * Stand-in for the grid ad SDK's GIF ad player view (outside code, a renderer): keeps the ad it
 * is bound to and whether it was told to play; it draws nothing of its own.
 */
package com.dl.shell.video.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dl.shell.common.download.AdData;

public class GifViewController extends ImageView {
    private AdData adData;
    private boolean playing;

    public GifViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAd(AdData data, int index) {
        adData = data;
        playing = false;
    }

    public void play() {
        playing = adData != null;
    }
}
