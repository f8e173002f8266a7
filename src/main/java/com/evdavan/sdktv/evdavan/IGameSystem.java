package com.evdavan.sdktv.evdavan;

/**
 * Process-wide SDK switches, such as log output.
 */
public interface IGameSystem {

    /**
     * 设置接入对应的 debug 模式
     */
    void setDebugMode(boolean toPrintLog);
}
