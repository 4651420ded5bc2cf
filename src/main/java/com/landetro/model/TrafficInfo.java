/*
 * Holds a traffic count with date and type strings starting empty.
 */
package com.landetro.model;

public class TrafficInfo {
    // Date
    public String date = "";
    public long   traffic;
    public String type = "";

}
