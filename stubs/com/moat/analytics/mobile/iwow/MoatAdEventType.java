// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// the kinds of video ad event a tracker is sent.
package com.moat.analytics.mobile.iwow;

public enum MoatAdEventType {
    AD_EVT_START, AD_EVT_PLAYING, AD_EVT_PAUSED, AD_EVT_VOLUME_CHANGE, AD_EVT_COMPLETE, AD_EVT_STOPPED
}
