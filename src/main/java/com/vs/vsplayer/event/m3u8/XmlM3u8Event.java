/*
 * Holds an XML-wrapped playlist account with a status code. It matches the plain M3U event field
 * for field but is a separate class, so the two are told apart by type rather than by a field
 * value.
 */
package com.vs.vsplayer.event.m3u8;

import com.vs.vsplayer.db.entity.Account;

/**
 * An XML-wrapped M3U playlist account to load; needShowDialog tells whether progress is shown in a
 * dialog.
 */
public class XmlM3u8Event {

    private int status;
    private Account account;
    private boolean needShowDialog;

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

    public boolean isNeedShowDialog() {
        return needShowDialog;
    }

    public void setNeedShowDialog(boolean needShowDialog) {
        this.needShowDialog = needShowDialog;
    }

    /**
     * The dialog flag is left at its default of false and changes only when setNeedShowDialog is
     * called afterwards.
     */
    public XmlM3u8Event(int status, Account account) {
        this.status = status;
        this.account = account;
    }
}
