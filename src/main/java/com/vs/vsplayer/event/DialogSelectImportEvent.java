package com.vs.vsplayer.event;

/**
 * Asks the account screens to open the import dialog of the given style.
 */
public class DialogSelectImportEvent {

    private int style;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public DialogSelectImportEvent(int style) {
        this.style = style;
    }
}
