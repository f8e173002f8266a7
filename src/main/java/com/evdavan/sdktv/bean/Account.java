/*
 * ORMLite entity for the account table, keyed by userId. The public column-name constants are the
 * names AccountUtil uses in its query and update builders, so each must equal the matching
 * columnName here. loginStatus and lastLogin have no setters; they change only through those
 * column updates.
 */
package com.evdavan.sdktv.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 账号信息，保存在数据库的account表中
 */
@DatabaseTable(tableName = "account")
public class Account {

    public final static String USER_ID = "userId";
    public final static String USER_PLATFORM = "userPlatform";
    public final static String LOGIN_STATUS = "loginStatus";
    public final static String LAST_LOGIN = "lastLogin";

    /**
     * Primary key: inserting a second row with the same userId is rejected by the database.
     */
    @DatabaseField(columnName = USER_ID, id = true)
    private int userId;
    /**
     * Fields without a columnName are stored in columns named after the field.
     */
    @DatabaseField
    private String userToken;
    @DatabaseField
    private String userNickname;
    // -1 临时帐号, 0 自有帐号, 1 QQ, 2 新浪, 3 完美
    @DatabaseField(columnName = USER_PLATFORM)
    private short userPlatform;
    @DatabaseField
    private String userAccount;
    @DatabaseField
    private String userPhone;
    @DatabaseField
    private String userEmail;
    /**
     * Write-only in this class; there is no getter.
     */
    @DatabaseField
    private boolean userActiveState;
    // 1 当前登录的帐号, 0 未登录
    @DatabaseField(columnName = LOGIN_STATUS)
    private short loginStatus;
    // 最后一次注销的帐号
    @DatabaseField(columnName = LAST_LOGIN)
    private boolean lastLogin;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public Account() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public short getUserPlatform() {
        return userPlatform;
    }

    public void setUserPlatform(short userPlatform) {
        this.userPlatform = userPlatform;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserActiveState(boolean userActiveState) {
        this.userActiveState = userActiveState;
    }

    @Override
    public String toString() {
        // Leaves out userToken.
        return "Account{" +
                "userId=" + userId +
                ", userNickname='" + userNickname + '\'' +
                ", userPlatform=" + userPlatform +
                ", userAccount='" + userAccount + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userActiveState=" + userActiveState +
                ", loginStatus=" + loginStatus +
                ", lastLogin=" + lastLogin +
                '}';
    }
}
