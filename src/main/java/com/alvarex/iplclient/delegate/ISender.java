package com.alvarex.iplclient.delegate;

import com.alvarex.iplclient.data.InstallInfo;
import com.alvarex.iplclient.data.ReferrerData;

import org.json.JSONObject;

/**
 * Where InstallReporter hands its reports: events, the referrer, the install info, the periodic
 * report, the active level and raw JSON.
 */
public interface ISender {

    enum ActiveLevel {
    }

    void setSign(String sign);

    void sendEvent(String event);

    void sendReferrer(ReferrerData referrerData);

    void sendInstallInfo(InstallInfo installInfo);

    void sendPeriodicReport();

    void sendActiveLevel(ActiveLevel activeLevel);

    void sendJson(JSONObject jsonObject);
}
