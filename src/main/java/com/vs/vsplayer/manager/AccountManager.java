/*
 * Process-wide static holder for the current login name, password and account. The public fields
 * and their getters and setters read and write the same static state, and none of it is
 * synchronized.
 */
package com.vs.vsplayer.manager;

import com.vs.vsplayer.db.entity.Account;

public class AccountManager {
    public static String name;
    public static String password;
    public static Account account;

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        AccountManager.name = name;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        AccountManager.password = password;
    }

    public static Account getAccount() {
        return account;
    }

    public static void setAccount(Account account) {
        AccountManager.account = account;
    }

}
