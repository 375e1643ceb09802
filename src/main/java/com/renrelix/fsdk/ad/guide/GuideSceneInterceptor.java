package com.renrelix.fsdk.ad.guide;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * The SDK ships no guide scene, so no scene takes the place of a card.
 */
public class GuideSceneInterceptor implements SceneChecker {

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public boolean shouldInterceptSpam(PhoneNumberInfo info, boolean notAnswered) {
        return shouldIntercept();
    }

    @Override
    public boolean shouldInterceptRecognized(PhoneNumberInfo info, boolean notAnswered) {
        return shouldIntercept();
    }

    @Override
    public boolean shouldInterceptUnrecognized(PhoneNumberInfo info, boolean notAnswered) {
        return shouldIntercept();
    }

    @Override
    public boolean shouldInterceptSpecial(PhoneNumberInfo info, boolean notAnswered) {
        return shouldIntercept();
    }

    @Override
    public boolean shouldInterceptNormal(PhoneNumberInfo info, boolean notAnswered) {
        return shouldIntercept();
    }

    @Override
    public boolean isOtherSceneActive() {
        return shouldIntercept();
    }
}
