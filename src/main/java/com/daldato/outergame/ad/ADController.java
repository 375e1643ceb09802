package com.daldato.outergame.ad;

/**
 * Kinds of the cleaner's ad cards, as reported with a click.
 */
public class ADController {
    public enum ADCardType {
        BIG,
        INTERSTITIAL
    }
}
