package com.baidu.simeji.settings.guide;

/**
 * Receives a guide step's action: 1 open the input settings, 2 pick the keyboard, 4 done.
 */
public interface GuideActionListener {
    void onGuideAction(int id);
}
