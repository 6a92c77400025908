/*
 * Static holder for a shared list of program entries, which stays null until it is assigned.
 */
package com.vs.vsplayer.manager;

import com.vs.vsplayer.db.entity.TXSProgramList;

import java.util.List;

public class EditManager {
    public static List<? extends TXSProgramList> ALL_PROGRAM;
}
