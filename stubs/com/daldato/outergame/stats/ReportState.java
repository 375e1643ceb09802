// Stand-in for the cleaner's analytics state (outside analytics service): the ad placement that
// the next ad events are reported under.
package com.daldato.outergame.stats;

public class ReportState {
    public static String adPlacement;
}
