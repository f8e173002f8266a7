/*
 * Stand-in for the box's user service ("gaia.billing", bound by action
 * gaia.billing.UserService.BIND): an in-process IUserService.Stub (the in-tree client only
 * works with one). It keeps one current token per app id and gives each app an application
 * user id computed from its package name and that token. Not part of the app.
 */
package standin;

import android.os.Bundle;

import com.dradavik.user.IUserService;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GaiaUserService extends IUserService.Stub {
    public static final String SERVICE = GaiaBillingService.PACKAGE + ".UserService";

    private final Map<Integer, String> tokens = new HashMap<>();

    @Override
    public synchronized String getCurrentToken(int appId) {
        return tokens.computeIfAbsent(appId, id -> UUID.randomUUID().toString().replace("-", ""));
    }

    @Override
    public Bundle getApplicationUserId(int appId, String packageName, String accessToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putString("APPLICATION_USER_ID", UUID.nameUUIDFromBytes(
                (packageName + ":" + accessToken).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        return bundle;
    }

    // Not offered: no job of the app calls these.
    @Override
    public Bundle anonymityLogin(int appId) {
        throw new UnsupportedOperationException("anonymityLogin");
    }

    @Override
    public int getExpiredTime(int appId) {
        throw new UnsupportedOperationException("getExpiredTime");
    }

    @Override
    public int getExpiresIn(int appId) {
        throw new UnsupportedOperationException("getExpiresIn");
    }

    @Override
    public boolean isLogging(int appId) {
        throw new UnsupportedOperationException("isLogging");
    }

    @Override
    public boolean isRefreshTokening(int appId) {
        throw new UnsupportedOperationException("isRefreshTokening");
    }

    @Override
    public Bundle refreshToken(int appId, String refreshToken) {
        throw new UnsupportedOperationException("refreshToken");
    }
}
