// Stand-in for the report SDK's obfuscated settings class `e` (outside code that can't be had):
// setEnvironment picks the report environment ("dev" or "prod"), which it keeps.
package com.baidu.mobula.reportsdk;

public class e {
    private static String environment = "prod";

    // InstallReporter checks that this version of the report SDK has the field Ic.
    public static String Ic;

    public static void setEnvironment(String env) {
        environment = env;
    }
}
