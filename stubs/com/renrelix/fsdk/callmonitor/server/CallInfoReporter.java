/*
 * Stand-in for the SDK's outgoing-call client of the number-identification server (outside): it
 * asks the same server as NumberInfoClient.
 */
package com.renrelix.fsdk.callmonitor.server;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.network.NumberInfoClient;

import org.json.JSONException;

import java.io.IOException;

public class CallInfoReporter {

    public static PhoneNumberInfo queryNumber(String number) throws IOException, JSONException {
        return NumberInfoClient.query(number);
    }
}
