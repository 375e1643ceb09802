package com.baidu.simeji.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class that the host calls by name and that a shrinker must keep.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
