package com.vs.vsplayer.http.entity.xsteam.playerapi;

/**
 * user_info of the player api reply. exp_date is the expiry in epoch seconds, as text, or null for
 * an account that never expires.
 */
public class UserInfo {

    private String exp_date;

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }
}
