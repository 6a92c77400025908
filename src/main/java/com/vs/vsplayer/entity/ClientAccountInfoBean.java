package com.vs.vsplayer.entity;

/**
 * Decrypted reply of the client-account lookup: data carries the base URL, path and MAC prefix of
 * the client-account server, or is null when the box has none.
 */
public class ClientAccountInfoBean {
    public ClientAccountDataInfoBean data;

    @Override
    public String toString() {
        return "ClientAccountInfoBean{" +
                "data=" + data +
                '}';
    }
}
