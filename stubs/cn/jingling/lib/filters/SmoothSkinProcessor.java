// Stand-in for the image-effect SDK's SmoothSkinProcessor; there is no native skin cache to open.
package cn.jingling.lib.filters;

public class SmoothSkinProcessor {

    public static void openCache() {
    }
}
