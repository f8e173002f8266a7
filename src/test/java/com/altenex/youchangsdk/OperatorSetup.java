package com.altenex.youchangsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.handle.UserHandle;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import standin.AltenexBackend;
import standin.AltenexHost;

/**
 * Operator tests begin behind the appid check (DESIGN.md): no appid passes it, so they set what the
 * AlteNexSDK constructor sets after the check and build the operator classes its switch builds.
 */
public final class OperatorSetup {
    /** A placeholder appid for the reports; the check refuses it. */
    public static final int APPID = 0;
    /**
     * Shared by every test in the JVM, so each appOrderNo is unique: "game-1", "game-2" and so on.
     */
    private static final AtomicInteger orders = new AtomicInteger();

    private OperatorSetup() {
    }

    /** The backend stand-in, started before HttpConstant reads altenex.server. */
    public static AltenexBackend backend() {
        try {
            return AltenexHost.startBackend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A fresh game activity and device (no Huan, telecom or BesTV user), AlteNexSDK's statics set as
     * its constructor sets them for this spid, and the operators' singleton holders forgotten.
     */
    public static Activity behindAppidCheck(int spid, Class<?>... singletonHolders) throws ReflectiveOperationException {
        // The backend has to be up before any statics are set or any report is sent.
        backend();
        // Clears the device users an earlier test may have set, so each test starts without a
        // Huan, telecom or BesTV user.
        AltenexHost.setHuanAccount("000", null);
        AltenexHost.setTelecomUser(null);
        AltenexHost.setBesTVUser(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        set("gameActivity", activity);
        set("spId", spid);
        set("appId", APPID);
        set("packageName", activity.getPackageName());
        set("gameName", "麻将");
        set("userAccount", "");
        set("userToken", "");
        // Only static fields typed as the holder class itself are cleared. Other statics in the
        // holder keep their values.
        for (Class<?> holder : singletonHolders) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        return activity;
    }

    /**
     * Writes a private static of AlteNexSDK by name. A renamed field fails here with
     * NoSuchFieldException.
     */
    private static void set(String name, Object value) throws ReflectiveOperationException {
        Field field = AlteNexSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A game order of this price (yuan) with its own appOrderNo. */
    public static PaymentStruct payment(int price) {
        PaymentStruct payment = new PaymentStruct();
        payment.setPrice(price);
        payment.setRetUrl("http://game.example/notify");
        payment.setRetInfo("gold");
        payment.setAppOrderNo("game-" + orders.incrementAndGet());
        return payment;
    }

    /** Idles the main looper until what gives non-null (about 5 s at most). */
    public static <T> T await(Supplier<T> what) {
        // 500 rounds of a 10 ms sleep is about 5 s. The main looper is idled before each check so
        // posted callbacks have run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null) {
                return value;
            }
            sleep();
        }
        throw new AssertionError("nothing came");
    }

    /** How many reports the backend holds: pass it to awaitReport to see only later ones. */
    public static int mark() {
        return backend().reports().size();
    }

    /** The first report of this kind (init, login, recharge) received after the mark. */
    public static Map<String, String> awaitReport(int from, String report) {
        for (int i = 0; i < 500; i++) {
            List<Map<String, String>> reports = backend().reports();
            // from is capped at the list size, so subList never throws when the mark is past the
            // end.
            for (Map<String, String> kept : reports.subList(Math.min(from, reports.size()), reports.size())) {
                if (report.equals(kept.get("report"))) {
                    return kept;
                }
            }
            sleep();
        }
        throw new AssertionError("no " + report + " report");
    }

    /** The states (stat) of the recharge reports of this order in arrival order, once count came; the main looper is not idled. */
    public static List<String> awaitStates(PaymentStruct payment, int count) {
        List<String> states = new ArrayList<>();
        // The list is rebuilt from all reports each round, so it keeps arrival order. After about
        // 5 s it returns what it has, even fewer than count, and the caller's assert fails.
        for (int i = 0; i < 500 && states.size() < count; i++) {
            // The first scan runs without waiting.
            if (i > 0) {
                sleep();
            }
            states.clear();
            for (Map<String, String> kept : backend().reports()) {
                if ("recharge".equals(kept.get("report")) && payment.getAppOrderNo().equals(kept.get("appOrderNo"))) {
                    states.add(kept.get("stat"));
                }
            }
        }
        return states;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The handle the game hands in: keeps each answer as "status msg" and the last account. */
    public static final class Results implements InitHandle, UserHandle, PayHandle {
        /**
         * Answers may come from worker threads. The queue keeps their order and lets next() poll
         * without blocking.
         */
        private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
        /**
         * volatile because the handle may be called off the main thread.
         */
        public volatile Account account;

        @Override
        public void onHandle(int status, String msg) {
            answers.add(status + " " + msg);
        }

        @Override
        public void onHandle(int status, String msg, Account acc) {
            // Replaced on every account answer, even when acc is null.
            account = acc;
            answers.add(status + " " + msg);
        }

        /** The next answer, idling the main looper until it comes. */
        public String next() {
            return await(answers::poll);
        }
    }
}
