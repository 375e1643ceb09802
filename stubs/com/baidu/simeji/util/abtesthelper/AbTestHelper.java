/*
 * Stand-in for the A/B test service client: no experiment is fetched, every user is in the base
 * group.
 */
package com.baidu.simeji.util.abtesthelper;

import android.app.Application;

public class AbTestHelper {

    public static void init(Application app) {
    }
}
