/*
 * Holds the settings block of an account response: three boolean switches each paired with a
 * string value, integer type codes, embedded credentials, a status, language and menu choices, a
 * lock flag and the list of ClientServerBean servers. Every field is public and also has a getter
 * and setter, so direct field writes and setter calls change the same state. No method checks or
 * converts a value.
 */
package com.vs.vsplayer.entity;

import java.util.List;

public class ClientAccountApiDataBean {
    /**
     * Each flag sits beside the same-named String below (deviceIMG, appIMG, appColorCursor), but
     * the class never consults a flag when that string is read or written.
     */
    public boolean useDeviceIMG;
    public boolean useAppIMG;
    public boolean useAppColorCursor;

    public String deviceIMG;
    public String appIMG;
    public String appColorCursor;

    public int remoteType;

    public String profilePlayer;

    /**
     * openVPNConfigURL and profilePlayer are stored as plain strings; nothing in this class
     * validates or fetches them.
     */
    public String openVPNConfigURL;

    /**
     * authenticationType is an int code, and the embedded username and password beside it are
     * plain strings stored exactly as given.
     */
    public int authenticationType;
    public String embeddedUsername;
    public String embeddedPassword;

    /**
     * status and lastCallAPI are kept as received; lastCallAPI is a String, so no time parsing
     * happens here.
     */
    public int status;

    public String lastCallAPI;


    /**
     * language, menuType and vodType are raw int codes read back unchanged; any mapping to actual
     * choices happens outside this class, and an instance that never sets them holds 0.
     */
    public int language;
    public int menuType;
    public int vodType;
    public boolean deviceLock;


    /**
     * Null until set; getServers returns this same list reference, so changes made through the
     * returned list alter this object's state.
     */
    public List<ClientServerBean> servers;

    public boolean isUseDeviceIMG() {
        return useDeviceIMG;
    }

    public void setUseDeviceIMG(boolean useDeviceIMG) {
        this.useDeviceIMG = useDeviceIMG;
    }

    public boolean isUseAppIMG() {
        return useAppIMG;
    }

    public void setUseAppIMG(boolean useAppIMG) {
        this.useAppIMG = useAppIMG;
    }

    public boolean isUseAppColorCursor() {
        return useAppColorCursor;
    }

    public void setUseAppColorCursor(boolean useAppColorCursor) {
        this.useAppColorCursor = useAppColorCursor;
    }

    public String getDeviceIMG() {
        return deviceIMG;
    }

    public void setDeviceIMG(String deviceIMG) {
        this.deviceIMG = deviceIMG;
    }

    public String getAppIMG() {
        return appIMG;
    }

    public void setAppIMG(String appIMG) {
        this.appIMG = appIMG;
    }

    public String getAppColorCursor() {
        return appColorCursor;
    }

    public void setAppColorCursor(String appColorCursor) {
        this.appColorCursor = appColorCursor;
    }

    public int getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(int remoteType) {
        this.remoteType = remoteType;
    }

    public String getProfilePlayer() {
        return profilePlayer;
    }

    public void setProfilePlayer(String profilePlayer) {
        this.profilePlayer = profilePlayer;
    }

    public String getOpenVPNConfigURL() {
        return openVPNConfigURL;
    }

    public void setOpenVPNConfigURL(String openVPNConfigURL) {
        this.openVPNConfigURL = openVPNConfigURL;
    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(int authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getEmbeddedUsername() {
        return embeddedUsername;
    }

    public void setEmbeddedUsername(String embeddedUsername) {
        this.embeddedUsername = embeddedUsername;
    }

    public String getEmbeddedPassword() {
        return embeddedPassword;
    }

    public void setEmbeddedPassword(String embeddedPassword) {
        this.embeddedPassword = embeddedPassword;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLastCallAPI() {
        return lastCallAPI;
    }

    public void setLastCallAPI(String lastCallAPI) {
        this.lastCallAPI = lastCallAPI;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getVodType() {
        return vodType;
    }

    public void setVodType(int vodType) {
        this.vodType = vodType;
    }

    public boolean isDeviceLock() {
        return deviceLock;
    }

    public void setDeviceLock(boolean deviceLock) {
        this.deviceLock = deviceLock;
    }

    public List<ClientServerBean> getServers() {
        return servers;
    }

    public void setServers(List<ClientServerBean> servers) {
        this.servers = servers;
    }

    /**
     * Lists every field in declaration order; servers is rendered by the List's own toString,
     * which prints each ClientServerBean through its toString, or the word null when the list is
     * unset.
     */
    @Override
    public String toString() {
        return "ClientAccountApiDataBean{" +
                "useDeviceIMG=" + useDeviceIMG +
                ", useAppIMG=" + useAppIMG +
                ", useAppColorCursor=" + useAppColorCursor +
                ", deviceIMG='" + deviceIMG + '\'' +
                ", appIMG='" + appIMG + '\'' +
                ", appColorCursor='" + appColorCursor + '\'' +
                ", remoteType=" + remoteType +
                ", profilePlayer='" + profilePlayer + '\'' +
                ", openVPNConfigURL='" + openVPNConfigURL + '\'' +
                ", authenticationType=" + authenticationType +
                ", embeddedUsername='" + embeddedUsername + '\'' +
                ", embeddedPassword='" + embeddedPassword + '\'' +
                ", status=" + status +
                ", lastCallAPI='" + lastCallAPI + '\'' +
                ", language=" + language +
                ", menuType=" + menuType +
                ", vodType=" + vodType +
                ", deviceLock=" + deviceLock +
                ", servers=" + servers +
                '}';
    }
}
