/*
 * Wraps the ORMLite Dao for Account. The logged-in and last-login flags are kept exclusive by two
 * separate updates in order: the first clears the flag on every other row, and the second sets it
 * on the target row. Lookups return null when no row matches.
 */
package com.evdavan.sdktv.database;

import android.content.Context;

import com.evdavan.sdktv.bean.Account;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * account表的读写
 */
public class AccountUtil {

    /**
     * The value written and queried as logged in; updateAccountStatus writes 0 to every other row.
     */
    private static final short LOGIN_STATUS_LOGIN = 1;

    private static final short PLATFORM_TEMP = -1;

    private final Dao<Account, Integer> mAccountDao;

    public AccountUtil(DatabaseHelper helper) {
        try {
            // A failed Dao lookup becomes an unchecked IllegalStateException, so constructing this
            // object fails at once.
            mAccountDao = helper.getDao(Account.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public int createAccount(Account account) throws SQLException {
        // Dao.create returns the number of rows inserted.
        return mAccountDao.create(account);
    }

    /**
     * 把该帐号标记为当前登录帐号，其余帐号标记为未登录
     */
    public int updateAccountStatus(Account account) throws SQLException {
        UpdateBuilder<Account, Integer> others = mAccountDao.updateBuilder();
        // Returns only the second update's count. That is 1 when the account row exists and 0 when
        // it does not; in the latter case no row remains marked as logged in.
        others.updateColumnValue(Account.LOGIN_STATUS, (short) 0).where().ne(Account.USER_ID, account.getUserId());
        others.update();
        return updateAccountLoginStatus(account, LOGIN_STATUS_LOGIN);
    }

    public int updateAccountLoginStatus(Account account, short status) throws SQLException {
        UpdateBuilder<Account, Integer> builder = mAccountDao.updateBuilder();
        // status is written as given, with no range check.
        builder.updateColumnValue(Account.LOGIN_STATUS, status).where().eq(Account.USER_ID, account.getUserId());
        return builder.update();
    }

    /**
     * 把该帐号标记为最后登录的帐号
     */
    public int setLastLoginAccount(Account account) throws SQLException {
        UpdateBuilder<Account, Integer> others = mAccountDao.updateBuilder();
        // Same clear-then-set order as updateAccountStatus, applied to the lastLogin column.
        others.updateColumnValue(Account.LAST_LOGIN, false).where().ne(Account.USER_ID, account.getUserId());
        others.update();
        UpdateBuilder<Account, Integer> builder = mAccountDao.updateBuilder();
        builder.updateColumnValue(Account.LAST_LOGIN, true).where().eq(Account.USER_ID, account.getUserId());
        return builder.update();
    }

    public int deleteAccount(int userId) throws SQLException {
        return mAccountDao.deleteById(userId);
    }

    /**
     * 除userId以外的临时帐号
     */
    public List<Account> getTempAccountList(int userId) throws SQLException {
        // Returns the temporary accounts other than userId, so a caller can delete them while
        // keeping that one.
        return mAccountDao.queryBuilder().where().eq(Account.USER_PLATFORM, PLATFORM_TEMP)
                .and().ne(Account.USER_ID, userId).query();
    }

    public Account getCurrentLoginAccount() throws SQLException {
        // When several rows are marked logged in, only the first one found is returned.
        return mAccountDao.queryBuilder().where().eq(Account.LOGIN_STATUS, LOGIN_STATUS_LOGIN).queryForFirst();
    }

    public Account getTempAccount() throws SQLException {
        return mAccountDao.queryBuilder().where().eq(Account.USER_PLATFORM, PLATFORM_TEMP).queryForFirst();
    }

    public List<Account> getAccountList(Context context) throws SQLException {
        return mAccountDao.queryForAll();
    }

    public Account getLastLoginAccount(Context context) throws SQLException {
        return mAccountDao.queryBuilder().where().eq(Account.LAST_LOGIN, true).queryForFirst();
    }
}
