/*
 * Receives one system key, mapped to an action constant by ActivityBaseISystemClick, from the
 * hosting Activity.
 */
package com.evdavan.sdktv.system;

/**
 * 接收Activity转交的系统按键
 */
public interface ISystemClickListener {
    void onSystemClick(int action);
}
