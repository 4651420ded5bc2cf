/*
 * Holds seven String fields as a serializable bean, each passed through unchanged by its getter
 * and setter.
 */
package com.landetro.model;

import java.io.Serializable;

public class MapBean implements Serializable {
    private String fl;

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    private String ID;
    private String ZLID;
    /**
     * JD and WD are kept as Strings, so any numeric use needs parsing by the caller, and an
     * unparsable value is stored as given.
     */
    private String JD;
    private String WD;
    /**
     * dtimes is a String with no parsing or format check in this class.
     */
    private String dtimes;
    private String userid;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setZLID(String ZLID) {
        this.ZLID = ZLID;
    }

    public String getZLID() {
        return ZLID;
    }

    public void setJD(String JD) {
        this.JD = JD;
    }

    public String getJD() {
        return JD;
    }

    public void setWD(String WD) {
        this.WD = WD;
    }

    public String getWD() {
        return WD;
    }

    public void setDtimes(String dtimes) {
        this.dtimes = dtimes;
    }

    public String getDtimes() {
        return dtimes;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

}
