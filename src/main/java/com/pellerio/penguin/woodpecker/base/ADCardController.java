/*
 * Defines ADCardType, the six kinds of ad card, with no other behaviour.
 */
package com.pellerio.penguin.woodpecker.base;

public class ADCardController {
	private static final String TAG = "ADCardController";
	
	public enum ADCardType {
		FULLSCREEN,
		NOTIFICATION,
		SPLASHFULLSCREEN,
		TRIGGER,
		INTERSTITIAL,
		POPUP
	}
}
