package com.vs.vsplayer.http.entity.xsteam.playerapi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of player_api.php called with only username and password: {"user_info":{..},"server_info":{..}}.
 * Either part is null when the panel refused the login.
 */
public class PlayerApi<U, S> {

    @SerializedName("user_info")
    private U userInfo;
    @SerializedName("server_info")
    private S serverInfo;

    public U getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(U userInfo) {
        this.userInfo = userInfo;
    }

    public S getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(S serverInfo) {
        this.serverInfo = serverInfo;
    }
}
