/*
 * Stand-in for the SDK's tag report to the number-identification server (outside): posts the
 * number, its location, the tag's label and category to the server NumberInfoClient uses.
 */
package com.renrelix.fsdk.callmonitor.report;

import com.renrelix.fsdk.callmonitor.network.NumberInfoClient;

public class CallInfoReporter {

    public static void report(String number, String location, String label, int category) {
        NumberInfoClient.postReport(number, "location", location, label, category);
    }
}
