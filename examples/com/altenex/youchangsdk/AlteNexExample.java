package com.altenex.youchangsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;

import standin.AltenexHost;
import standin.EvdavanHost;
import standin.GaiaServices;
import standin.GaltedexHost;

/**
 * The game's part of the aggregator: creates AlteNexSDK with -Daltenex.spid, -Daltenex.appid and
 * pays -Daltenex.price yuan, calling initService, getUser, payMent (and enterUserCenter for WanMei)
 * on a box whose other apps and servers are the stand-ins. Prints each handle's status and message;
 * where a job waits on a screen instead, prints the screen and stops. The appid is the caller's: one
 * the key check refuses prints the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class AlteNexExample {
    /**
     * Filled by the handles, which may run off the test thread; printAnswer drains it one answer
     * at a time.
     */
    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();

    @Test
    public void run() throws Exception {
        AltenexHost.startBackend();
        GaltedexHost.startPayServer();
        EvdavanHost.startServers();
        AltenexHost.installTelecomMarket();
        GaiaServices.register();
        GaltedexHost.installUserCentre();
        EvdavanHost.registerChannelService(RuntimeEnvironment.getApplication(), "7");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // Integer.getInteger falls back to the default both when the property is unset and when it
        // is not an integer.
        int spid = Integer.getInteger("altenex.spid", SPID.WANGXUN);
        AlteNexSDK sdk;
        try {
            // The appid defaults to 0. A constructor refusal is printed and the run ends, since no
            // call can be made without an SDK.
            sdk = new AlteNexSDK(game, spid, Integer.getInteger("altenex.appid", 0), game.getPackageName(), "麻将");
        } catch (RuntimeException e) {
            System.out.println("new AlteNexSDK(spid " + spid + "): " + e.getMessage());
            return;
        }
        sdk.initService((status, msg) -> answers.add("init: " + status + " " + msg));
        // Each call waits for its own answer; without one the later calls are not attempted.
        if (!printAnswer(game)) {
            return;
        }
        sdk.getUser((status, msg, acc) -> answers.add("getUser: " + status + " " + msg + ", account " + acc.getUserAccount()));
        if (!printAnswer(game)) {
            return;
        }
        PaymentStruct payment = new PaymentStruct();
        // The price is in yuan, default 6.
        payment.setPrice(Integer.getInteger("altenex.price", 6));
        payment.setRetUrl("http://game.example/notify");
        payment.setRetInfo("coins");
        // The current time makes each run's order number differ.
        payment.setAppOrderNo("example-" + System.currentTimeMillis());
        sdk.payMent(payment, (status, msg) -> answers.add("payMent: " + status + " " + msg));
        // The user centre is only opened for WanMei, and only after the payment answered.
        if (printAnswer(game) && spid == SPID.WANMEI) {
            sdk.enterUserCenter();
            System.out.println("enterUserCenter: " + shadowOf(game).getNextStartedActivity());
        }
    }

    /** Prints the next answer, or the screen the job waits on (false) when none comes within 5 s. */
    private boolean printAnswer(Activity game) throws InterruptedException {
        // 100 rounds of 50 ms, about 5 s. Idling the main looper runs posted callbacks before each
        // poll.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String answer = answers.poll();
            if (answer != null) {
                System.out.println(answer);
                return true;
            }
            Thread.sleep(50);
        }
        // Takes the started intent off the shadow, so a later call will not see it again.
        Intent screen = shadowOf(game).getNextStartedActivity();
        System.out.println("no answer within 5 s; waiting on " + (screen == null ? "nothing started" : screen));
        return false;
    }
}
