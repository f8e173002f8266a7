/*
 * Serializes account storage behind one process-wide instance that opens an ORMLite helper on
 * demand and hands account queries to AccountUtil. Each public method brackets its work with
 * openDB and closeDB, which count nested uses. A method that calls another, such as createAccount
 * calling deleteAccount, therefore keeps one helper open throughout. Write paths wrap their
 * AccountUtil calls in a SQLite transaction on the database the helper opened. SQL failures are
 * logged and turned into false or null results instead of being thrown.
 */
package com.evdavan.sdktv.database;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.FileUtil;

import java.sql.SQLException;
import java.util.List;

public class DatabaseManager {
    private final static Log mLog = Log.getLog(DatabaseManager.class.getCanonicalName());

    /**
     * 对象引用计数器
     */
    private volatile int mReference;

    /**
     * 对象自身
     */
    private static DatabaseManager INSTANCE;

    /**
     * Application context, so the singleton does not hold on to an Activity passed to getInstance.
     */
    private Context mContext;
    /**
     * 账号操作类
     */
    private AccountUtil mAccountUtil;
    /**
     * 数据库Helper
     */
    private DatabaseHelper mDatabaseHelper;

    /**
     * Database对象
     */
    private SQLiteDatabase mSQLiteDatabase;

    /**
     * 单例模式
     */
    public synchronized static DatabaseManager getInstance(Context context) {
        // Synchronized so that concurrent first calls build only one instance; later calls ignore
        // their context argument.
        if (INSTANCE == null) {
            INSTANCE = new DatabaseManager(context);
        }
        return INSTANCE;
    }

    private DatabaseManager(Context context) {
        mContext = context.getApplicationContext();
        // The database path is set here, before openDB first asks OpenHelperManager for a helper.
        DatabaseConfigUtil.setDatabasePath(FileUtil.getFileDir(context));
    }

    private synchronized void openDB() {
        mLog.d("openDB()");
        // Counts every open, including nested ones; the helper is created only on the first open
        // after a full release. Example: createAccount opens (1), its deleteAccount opens (2) and
        // closes (1), then createAccount closes (0) and the helper is released.
        mReference++;
        if (mDatabaseHelper == null) {
            mDatabaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
            mAccountUtil = new AccountUtil(mDatabaseHelper);
        }
    }

    private synchronized void closeDB() {
        mLog.d("closeDB()");
        // Releases the helper only when the count falls to zero, so an inner close during a
        // transaction leaves the outer database open.
        if (--mReference <= 0) {
            if (mDatabaseHelper != null) {
                OpenHelperManager.releaseHelper();
                // Nulling both fields makes the next openDB create a fresh helper and database.
                mSQLiteDatabase = null;
                mDatabaseHelper = null;
            }
        }
    }

    public boolean createAccount(Account account) {
        boolean success = false;
        try {
            openDB();
            // deleteAccount below runs on the same helper inside this transaction, so the delete
            // and the insert commit or roll back together.
            mSQLiteDatabase.beginTransaction();

            //step1:Delete account if it exists before(with same id)
            deleteAccount(account.getUserId());
            //step2:Create account
            boolean hasCreated = mAccountUtil.createAccount(account) > 0;
            // A non-positive insert count leaves the transaction unmarked, so endTransaction rolls
            // back the earlier delete as well.
            if (!hasCreated) {
                success = false;
            } else {
                //step3:Update account status
                mAccountUtil.updateAccountStatus(account);
                mSQLiteDatabase.setTransactionSuccessful();
                success = true;
            }
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            // Skips endTransaction when openDB failed before a database was obtained; closeDB
            // still runs to balance the count increment.
            if (mSQLiteDatabase != null) {
                mSQLiteDatabase.endTransaction();
            }
            closeDB();
        }
        return success;
    }

    public boolean deleteAccount(int userId) {
        boolean success = false;
        try {
            openDB();
            // Success means at least one row was removed; deleting an id that is not stored gives
            // false.
            int deleteValue = mAccountUtil.deleteAccount(userId);
            if (deleteValue > 0) {
                success = true;
            } else {
                success = false;
            }
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            closeDB();
        }
        return success;
    }

    public boolean deleteTempAccount(int userId) {
        try {
            openDB();
            // Each temp account is deleted by its own id through deleteAccount, which nests
            // another open and close pair.
            List<Account> tempAccountList = mAccountUtil.getTempAccountList(userId);
            for (Account account : tempAccountList) {
                deleteAccount(account.getUserId());
            }
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            closeDB();
        }
        return false;
    }

    public Account getCurrentLoginAccount() {
        try {
            openDB();
            // The returned value is computed before the finally block closes the database.
            return mAccountUtil.getCurrentLoginAccount();
        } catch (SQLiteCantOpenDatabaseException e) {
            mLog.d("SQLiteCantOpenDatabaseException = " + e.getMessage());
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            closeDB();
        }
        return null;
    }

    public Account getTempAccount() {
        try {
            openDB();
            return mAccountUtil.getTempAccount();
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            closeDB();
        }
        return null;
    }

    /**
     * Synchronized on the instance, the same monitor openDB and closeDB use; null means the query
     * failed, which differs from an empty list.
     */
    public synchronized List<Account> getAccountList() {
        try {
            openDB();
            return mAccountUtil.getAccountList(mContext);
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            closeDB();
        }
        return null;
    }

    public Account getLastLoginAccount() {
        try {
            openDB();
            mSQLiteDatabase.beginTransaction();
            return mAccountUtil.getLastLoginAccount(mContext);
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            if (mSQLiteDatabase != null) {
                mSQLiteDatabase.endTransaction();
            }
            closeDB();
        }
        return null;
    }

    public boolean accountLogout(Account account) {
        boolean success = false;
        try {
            openDB();
            mSQLiteDatabase.beginTransaction();
            //step1:Make the current account to non-logged-in status
            boolean updateStatus = mAccountUtil.updateAccountLoginStatus(account, (short) 0) > 0;
            success = updateStatus;
            if (updateStatus) {
                //step2:Make last login account to the current account
                mAccountUtil.setLastLoginAccount(account);
            }
            // Marked successful even when no row was updated, since nothing else was changed in
            // that case.
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            mLog.d("SQLException = " + e.getMessage());
        } finally {
            if (mSQLiteDatabase != null) {
                mSQLiteDatabase.endTransaction();
            }
            closeDB();
        }
        return success;
    }
}
