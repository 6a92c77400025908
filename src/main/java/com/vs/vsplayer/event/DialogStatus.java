package com.vs.vsplayer.event;

import com.vs.vsplayer.db.entity.Account;

/**
 * An account to verify (Xtream or Stalker portal); type 0 starts the verification dialog.
 */
public class DialogStatus {

    private int type;
    private Account account;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public DialogStatus(int type, Account account) {
        this.type = type;
        this.account = account;
    }
}
