/*
 * Runtime retention lets ViewMappingUtil read these values by reflection. mapName and mapType name
 * the resource, for example "pay_check_btn" of type "id".
 */
package com.evdavan.sdktv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段与布局中视图的对应关系，由ViewMappingUtil填充
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewMapping {
    String mapName();

    String mapType();
}
