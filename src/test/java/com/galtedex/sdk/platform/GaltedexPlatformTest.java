package com.galtedex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.galtedex.sdk.bean.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaltedexPlatformTest {

    @Test
    public void orderWithoutAppOrderIdIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player,ticket1", "android.galtedex.user"));
        List<String> codes = new ArrayList<>();
        OrderInfo order = new OrderInfo();
        order.setPayMoney("100");
        order.setAppOrderTitle("coins");
        order.setSignature("sig");

        GaltedexPlatform.getInstance().payOrder(activity, (code, msg, data) -> codes.add(code), order);

        assertEquals(List.of("1002"), codes);
    }
}
