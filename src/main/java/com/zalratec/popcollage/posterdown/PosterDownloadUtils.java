package com.zalratec.popcollage.posterdown;

/** The poster download records. */
public class PosterDownloadUtils {
    private static final PosterDownloadUtils INSTANCE = new PosterDownloadUtils();

    public static PosterDownloadUtils getInstance() {
        return INSTANCE;
    }

    /** How many keys the comma separated record holds. */
    public static int countRecords(String record) {
        int count = 0;
        for (String key : record.split(",")) {
            if (!key.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public static boolean hasRecord(String record, int key) {
        return ("," + record).contains("," + key + ",");
    }
}
