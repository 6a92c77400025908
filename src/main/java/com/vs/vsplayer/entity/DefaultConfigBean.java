/*
 * Bundles a Config and a list of CodeList records behind getters and setters; each part is null
 * until set.
 */
package com.vs.vsplayer.entity;

import java.util.List;

public class DefaultConfigBean {

    private Config setConfig;
    private List<CodeList> setCodeList;

    public Config getSetConfig() {
        return setConfig;
    }

    public void setSetConfig(Config setConfig) {
        this.setConfig = setConfig;
    }

    public List<CodeList> getSetCodeList() {
        return setCodeList;
    }

    public void setSetCodeList(List<CodeList> setCodeList) {
        this.setCodeList = setCodeList;
    }

    /**
     * Nests Config.toString and the toString of each CodeList, which omits keyId, and prints null
     * for any part that is unset.
     */
    @Override
    public String toString() {
        return "DefaultConfigBean{" +
                "setConfig=" + setConfig +
                ", setCodeList=" + setCodeList +
                '}';
    }
}
