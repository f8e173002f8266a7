/*
 * Checks that the AlteNexSDK constructor rejects the placeholder appid 0 with the message "Wrong
 * appid". It also checks that the statics OperatorSetup set for another spid are left unchanged by
 * the failed call.
 */
package com.altenex.youchangsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.altenex.youchangsdk.TAG.SPID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlteNexSDKTest {
    @Test
    public void aWrongAppidIsRefusedBeforeTheSpidIsLookedAtOrAnythingIsSet() throws Exception {
        Activity activity = OperatorSetup.behindAppidCheck(SPID.HUANWANG);
        try {
            new AlteNexSDK(activity, SPID.LESHI, OperatorSetup.APPID, "other.game", "other");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Wrong appid", e.getMessage());
        }
        // Still HUANWANG, not LESHI, because the constructor threw before storing the new spid.
        assertEquals(SPID.HUANWANG, AlteNexSDK.getSpId());
        assertEquals(activity.getPackageName(), AlteNexSDK.getPackageName());
    }
}
