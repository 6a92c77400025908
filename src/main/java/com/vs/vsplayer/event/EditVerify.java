/*
 * Bus event built by EventHub.postEditVerify that bundles two int codes, a Stalker Token, an
 * Account and the name of the current activity for subscribers. Every field is set by the
 * constructor and can be replaced through its setter.
 */
package com.vs.vsplayer.event;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.http.entity.stalker.Token;

public class EditVerify {

    private int state;
    private int editState;
    private Token token;
    private Account account;
    /**
     * Lets a subscriber tell which screen posted the event. EventHub passes the string straight
     * through without changing it.
     */
    private String currentActivity;

    public EditVerify(int state, int editState, Token token, Account account, String currentActivity) {
        this.state = state;
        this.editState = editState;
        this.token = token;
        this.account = account;
        this.currentActivity = currentActivity;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getEditState() {
        return editState;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(String currentActivity) {
        this.currentActivity = currentActivity;
    }
}
