package com.vs.vsplayer.common.view.usbimport;

/**
 * A playlist file or URL offered for import, and whether it is the selected one.
 */
public class ImportPath {

    private boolean check;
    private String path;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImportPath(boolean check, String path) {
        this.check = check;
        this.path = path;
    }
}
