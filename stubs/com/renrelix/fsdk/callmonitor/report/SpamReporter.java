/*
 * Stand-in for the SDK's spam report to the number-identification server (outside): posts the
 * number, its name, label and category to the server NumberInfoClient uses.
 */
package com.renrelix.fsdk.callmonitor.report;

import com.renrelix.fsdk.callmonitor.network.NumberInfoClient;

public class SpamReporter {

    public static void report(String number, String name, String label, int category) {
        NumberInfoClient.postReport(number, "name", name, label, category);
    }
}
