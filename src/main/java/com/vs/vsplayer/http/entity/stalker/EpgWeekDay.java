/*
 * Describes one day of a program-guide week through three public fields.
 */
package com.vs.vsplayer.http.entity.stalker;

public class EpgWeekDay {
    public int today;
    public String f_human;
    public String f_mysql;

}
