/*
 * Implements IGameCooperate with an empty body, adding no behaviour.
 */
package com.evdavan.sdktv.evdavan;

public class GameCooperateI implements IGameCooperate {
}
