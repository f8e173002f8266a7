/*
 * Empty interface with no methods, implemented by GameCooperateI.
 */
package com.evdavan.sdktv.evdavan;

public interface IGameCooperate {
}
