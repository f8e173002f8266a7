/*
 * Collects the answer to one network request for a test that has to wait for it synchronously.
 */
package com.evdavan.sdktv.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.bean.BaseResult;

/** Keeps the first callback a request gets; await() idles the main looper until it comes. */
public class RecordingStatus implements INetworkStatus {
    private Object result;

    @Override
    public void onSuccessResponse(int requestId, Object content) {
        result = content;
    }

    @Override
    public void onErrorResponse(int requestId, BaseResult error) {
        result = error;
    }

    @Override
    public void onErrorResponse(int requestId, VolleyError error) {
        result = error;
    }

    /**
     * Gives up after 200 rounds of idling plus a 50 ms sleep, about ten seconds, and then returns
     * null.
     */
    public Object await() throws InterruptedException {
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result;
    }
}
