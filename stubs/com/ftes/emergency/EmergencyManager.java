/*
 * Stand-in for the emergency SDK's EmergencyManager (com.ftes.emergency, outside code): the
 * emergency feature is not available here, so the menu hides its item.
 */
package com.ftes.emergency;

public class EmergencyManager {
    private static final EmergencyManager INSTANCE = new EmergencyManager();

    public static EmergencyManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }

    public void open() {
    }

    public void reportShow() {
    }
}
