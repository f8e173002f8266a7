/*
 * Process-wide holder of the current Account, cached in memory and loaded from the database on
 * first read. The methods that touch the cache are synchronized on the single instance.
 */
package com.evdavan.sdktv;

import android.content.Context;

import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;

/**
 * 当前登录帐号：保存在内存中，并通过DatabaseManager写入数据库
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private Account mCurrentAccount;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * 内存中没有时读取数据库中标记为登录的帐号，没有则为null
     */
    public synchronized Account getCurrentAccount(Context context) {
        // While the database has no logged-in row, the cache stays null, so each call queries
        // again.
        if (mCurrentAccount == null) {
            mCurrentAccount = DatabaseManager.getInstance(context).getCurrentLoginAccount();
        }
        return mCurrentAccount;
    }

    /**
     * null 表示已注销
     */
    public synchronized void setCurrentAccount(Account account) {
        // Only memory changes here. After a null, the next getCurrentAccount reloads whatever row
        // the database marks as logged in.
        mCurrentAccount = account;
    }

    /**
     * 设为当前帐号并保存为数据库中的登录帐号
     */
    public synchronized void updateLoginAccount(Context context, Account account) {
        mCurrentAccount = account;
        DatabaseManager.getInstance(context).createAccount(account);
    }

    /**
     * 删除无效临时帐号，保留keep
     */
    public void clearTempAccount(Context context, Account keep) {
        // keep must be non-null; the in-memory cache is not touched.
        DatabaseManager.getInstance(context).deleteTempAccount(keep.getUserId());
    }

    public Account getLastLoginAccount(Context context) {
        return DatabaseManager.getInstance(context).getLastLoginAccount();
    }
}
