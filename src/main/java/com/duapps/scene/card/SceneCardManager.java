package com.duapps.scene.card;

/**
 * Holds the scene cards' data. The cards come from the scene cloud, which this build has no server
 * for, so a refresh only notes its time.
 */
public class SceneCardManager {
    private static SceneCardManager instance;
    private long lastRefreshTime;

    public static synchronized SceneCardManager getInstance() {
        if (instance == null) {
            instance = new SceneCardManager();
        }
        return instance;
    }

    public void refresh() {
        lastRefreshTime = System.currentTimeMillis();
    }
}
