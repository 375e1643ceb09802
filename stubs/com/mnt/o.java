// Stand-in for the Batmobi ad SDK's ad request (obfuscated name o) and its builder a_2: the
// placement, ad type, listener, number of ads fR(n) and creative size x(size).
package com.mnt;

import android.content.Context;

public class o {
    final String placementId;
    final d listener;
    final int count;

    private o(a_2 builder) {
        placementId = builder.placementId;
        listener = builder.listener;
        count = builder.count;
    }

    public static class a_2 {
        private final String placementId;
        private final d listener;
        private int count = 1;

        public a_2(Context context, String placementId, int adType, d listener) {
            this.placementId = placementId;
            this.listener = listener;
        }

        public a_2 fR(int count) {
            this.count = count;
            return this;
        }

        /** Creative size; every ad of the stand-in's inventory is served whatever its sizes. */
        public a_2 x(String size) {
            return this;
        }

        public o PC() {
            return new o(this);
        }
    }
}
