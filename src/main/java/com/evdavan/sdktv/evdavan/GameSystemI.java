/*
 * Forwards the debug flag to Log, switching log printing on or off.
 */
package com.evdavan.sdktv.evdavan;

import com.evdavan.sdktv.log.Log;

public class GameSystemI implements IGameSystem{


    @Override
    public void setDebugMode(boolean toPrintLog) {
        Log.setDebug(toPrintLog);
    }
}
