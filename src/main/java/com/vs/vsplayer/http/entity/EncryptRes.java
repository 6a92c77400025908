/*
 * Wraps a single encryption string, read and written through its getter and setter.
 */
package com.vs.vsplayer.http.entity;

public class EncryptRes {
    String encryption;

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
