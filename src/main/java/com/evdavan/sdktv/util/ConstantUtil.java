/*
 * Values stored under EXTRA_ACTION_TYPE when opening the bind and verify pages.
 */
package com.evdavan.sdktv.util;

/**
 * 绑定类型
 */
public class ConstantUtil {
    public static final int BIND_TYPE_PHONE = 0;
    public static final int BIND_TYPE_EMAIL = 1;
}
