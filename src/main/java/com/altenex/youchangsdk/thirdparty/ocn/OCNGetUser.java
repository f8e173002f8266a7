/*
 * Login runs as a chain of callbacks. getUser swaps a fresh UserManager and observer into
 * OCNConstant, and registering leads to onUserPrepared. A prepared service then requests the
 * application user id, and that response reaches the UserHandle. The handle is called only from
 * the observer, never from getUser itself.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.content.Context;

import com.dradavik.user.GetApplicationUserIdResponse;
import com.dradavik.user.UserManager;
import com.dradavik.user.UserObserver;
import com.dradavik.user.UserResponse;
import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class OCNGetUser extends GetUser {
    @Override
    public void getUser(UserHandle _userHandle) {
        // 通过盒子的用户服务取得应用用户ID作为账号，服务在OCNDestroy中释放；再次调用时先释放上一次的
        new OCNDestroy().destroy();
        OCNConstant.getInstance().setUserManager(new UserManager());
        OCNConstant.getInstance().setUserObserver(new SubUserObserver(AlteNexSDK.getGameActivity(), _userHandle));
        // Registration binds the user service; the outcome arrives in onUserPrepared.
        OCNConstant.getInstance().getUserManager().registerObserver(OCNConstant.getInstance().getUserObserver());
    }

    private class SubUserObserver extends UserObserver {
        /**
         * The handle of the getUser call that created this observer; each call gets its own
         * observer.
         */
        private UserHandle userHandle;

        public SubUserObserver(Context context, UserHandle _userHandle) {
            super(context);
            userHandle = _userHandle;
        }

        @Override
        public void onUserPrepared(boolean bSuccess) {
            // A prepared service leads to the id request, whose answer comes later in
            // onGetApplicationUserId; an unprepared one fails at once with an empty Account.
            if (bSuccess)
                OCNConstant.getInstance().getUserManager().getApplicationUserId();
            else
                userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_RESPONSE_RESULT_NOT_PREPARED, new Account());
        }

        @Override
        public void onGetApplicationUserId(GetApplicationUserIdResponse response) {
            Account account = new Account();
            int responsecode = response.getResponseCode();
            // Only the OK code records the account in the SDK and sends the login report.
            if (responsecode == UserResponse.USER_RESPONSE_RESULT_OK) {
                account.setUserAccount(response.getApplicationUserId());
                AlteNexSDK.setUserAccount(account.getUserAccount());
                HttpServer.sendHttpLogin();
                userHandle.onHandle(ResultTag.SUCCESS, "success", account);
            } else if (responsecode == UserResponse.USER_RESPONSE_RESULT_NOT_PREPARED) {
                userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_RESPONSE_RESULT_NOT_PREPARED, account);
            } else {
                // Any other code is appended to the message; for example, code 3 gives
                // USER_AUTHENTICATION_FAIL followed by ":3".
                userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_AUTHENTICATION_FAIL + ":" + responsecode, account);
            }
        }
    }
}
