/*
 * Pairs a user record with a server record as one response object; each getter returns what the
 * matching setter last stored, or null if it was never set.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class UserInfoResponseItem {

    private UserInfoItem fr_UserInfoItem;

    private ServerInfoItem fr_ServerInfoItem;

    public void setUserInfoItem(UserInfoItem userInfoItem) {
        fr_UserInfoItem = userInfoItem;
    }

    public UserInfoItem getUserInfoItem() {
        return fr_UserInfoItem;
    }

    public void setServerInfoItem(ServerInfoItem serverInfoItem) {
        fr_ServerInfoItem = serverInfoItem;
    }

    public ServerInfoItem getServerInfoItem() {
        return fr_ServerInfoItem;
    }
}
