package com.baidu.simeji.component;

/**
 * A keyboard part that re-reads its configuration when the device's changes.
 */
public interface IConfigurableComponent {
    void onConfigChanged();
}
