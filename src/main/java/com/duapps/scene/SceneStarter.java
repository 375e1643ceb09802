package com.duapps.scene;

/**
 * Starts the scene triggers once SceneManager has its context. The api key names the host app to
 * the scene cloud, which this build has no server for, so only its presence is required.
 */
public class SceneStarter {

    public static void start(String apiKey) {
        SceneManager.getInstance().applyChanges();
    }
}
