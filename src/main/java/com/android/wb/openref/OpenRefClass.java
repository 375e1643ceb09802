package com.android.wb.openref;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Opens a hidden class: each static OpenRefMethod field of the holder is set to the method of
 * the same name and the parameter types that its OpenMethodParams gives. A method that the class
 * lacks leaves its field null.
 */
public class OpenRefClass {

    /** Returns the class, or null when it is not there. */
    public static Class<?> load(Class<?> holder, String className) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        for (Field field : holder.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != OpenRefMethod.class) {
                continue;
            }
            OpenMethodParams params = field.getAnnotation(OpenMethodParams.class);
            try {
                field.set(null, new OpenRefMethod(type.getDeclaredMethod(field.getName(),
                        params == null ? new Class<?>[0] : params.value())));
            } catch (NoSuchMethodException | IllegalAccessException e) {
                // the field stays null
            }
        }
        return type;
    }
}
