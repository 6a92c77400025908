/*
 * Pairs a single stream address account with a status code and has no dialog flag, unlike the
 * playlist events. The constructor sets both fields, and the setters can replace either one.
 */
package com.vs.vsplayer.event.urlstream;

import com.vs.vsplayer.db.entity.Account;

/**
 * A single-URL account to verify and play.
 */
public class UrlStreamEvent {

    private int status;
    private Account account;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public UrlStreamEvent(int status, Account account) {
        this.status = status;
        this.account = account;
    }
}
