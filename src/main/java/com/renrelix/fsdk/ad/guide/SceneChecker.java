package com.renrelix.fsdk.ad.guide;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * Decides whether a guide scene takes the place of the card the chain would show.
 */
public interface SceneChecker {
    boolean shouldIntercept();

    boolean shouldInterceptSpam(PhoneNumberInfo info, boolean notAnswered);

    boolean shouldInterceptRecognized(PhoneNumberInfo info, boolean notAnswered);

    boolean shouldInterceptUnrecognized(PhoneNumberInfo info, boolean notAnswered);

    boolean shouldInterceptSpecial(PhoneNumberInfo info, boolean notAnswered);

    boolean shouldInterceptNormal(PhoneNumberInfo info, boolean notAnswered);

    boolean isOtherSceneActive();
}
