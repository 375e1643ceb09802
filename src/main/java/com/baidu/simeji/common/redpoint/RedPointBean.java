package com.baidu.simeji.common.redpoint;

/**
 * One red point of a push message: the key of the marked control and its value.
 */
public class RedPointBean {
    public String key;
    public String value;
}
