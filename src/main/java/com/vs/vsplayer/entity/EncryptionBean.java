/*
 * Wraps one public encryption string, set by its only constructor.
 */
package com.vs.vsplayer.entity;

public class EncryptionBean {

    public String encryption;
    public EncryptionBean(String encryption) {
        this.encryption = encryption;
    }
}
