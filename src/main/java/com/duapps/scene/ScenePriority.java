package com.duapps.scene;

/**
 * 场景优先级: A_PLUS above A above B.
 */
public enum ScenePriority {
    A_PLUS, A, B
}
