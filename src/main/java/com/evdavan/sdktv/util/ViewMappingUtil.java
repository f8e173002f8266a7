/*
 * Reflection-based view binding. Each annotated field receives the view whose id ResourceUtil
 * resolves from the annotation's name and type. mapActivityView sets the content first because
 * lookups run against the decor view.
 */
package com.evdavan.sdktv.util;

import android.app.Activity;
import android.view.View;

import com.evdavan.sdktv.annotation.ViewMapping;

import java.lang.reflect.Field;

/**
 * 按 @ViewMapping 把布局中的视图填入字段，父类中的字段一并填充
 */
public class ViewMappingUtil {

    public static void mapView(Object target, View root) {
        // Subclass fields are visited before base-class fields. The walk stops before Object.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewMapping mapping = field.getAnnotation(ViewMapping.class);
                if (mapping != null) {
                    field.setAccessible(true);
                    try {
                        // If the found view's type does not fit the field, field.set throws
                        // IllegalArgumentException, which is not caught here.
                        field.set(target, root.findViewById(ResourceUtil.getResId(mapping.mapName(), mapping.mapType())));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /**
     * 设置Activity的布局并填充其字段
     */
    public static void mapActivityView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        mapView(activity, activity.getWindow().getDecorView());
    }
}
