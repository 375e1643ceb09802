/*
 * Lists the scene kinds, each with a short string key and a priority. fromKey maps a key back to
 * its constant, and toString shows both, for example "CPU_COOLER(cpucl)".
 */
package com.duapps.scene;

/**
 * 场景类型
 */
public enum SceneType {
    /**
     * 后台cpu过载
     */
    BG_CPU_OVERLOAD("bgcol", ScenePriority.A_PLUS),

    /**
     * 后台内存过载
     */
    BG_MEM_OVERLOAD("bgmol", ScenePriority.B),

    /**
     * cpu降温
     */
    CPU_COOLER("cpucl", ScenePriority.A),
    /**
     * 电池电量急降
     */
    BATTERY_SHARPDEC("batsdec", ScenePriority.A_PLUS),
    /**
     * 低电
     */
    BATTERY_LOW("batlo", ScenePriority.B),
    /**
     * 网络流量
     */
    NET_FREQUEN("netfso", ScenePriority.A),

    /**
     * 蓝屏
     */

    COFFEE_PICTURE("coffpic", ScenePriority.B),
    /**
     * 粉屏
     */
    PINK_PICTURE("pinkpic", ScenePriority.A);

    public ScenePriority priority;

    public String key;

    /**
     * Scans all constants in declaration order and returns null for an unknown key. Because equals
     * is called on the constant's key, a null argument also returns null instead of throwing.
     */
    public static SceneType fromKey(String key) {
        for (SceneType sceneType : values()) {
            if (sceneType.key.equals(key)) {
                return sceneType;
            }
        }

        return null;
    }

    SceneType(String key, ScenePriority priority) {
        this.key = key;
        this.priority = priority;
    }

    @Override
    public String toString() {
        // BG_MEM_OVERLOAD prints as "BG_MEM_OVERLOAD(bgmol)", so logs show both the name and the
        // key.
        return name() + "(" + key + ")";
    }
}
