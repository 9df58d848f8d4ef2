/*
 * A plain data holder stored by OptionsBeansBeanDao, which reads and writes it only through the
 * constructor, getters and setters below.
 */
package com.vellafen.wupin.greendao;

/**
 * One option list of an owner: data_key names the list ("rooms", "locations", "全部", a room name,
 * "sort_type") and data_value holds its entries, comma-separated.
 */
public class OptionsBeansBean {

    /**
     * A primitive key, so it stays 0 until an insert writes SQLite's row id back through setId.
     */
    private long id;
    private String data_key;
    private String data_value;
    private String pid;
    private String userid;

    /**
     * The parameter order matches the table's column order, which OptionsBeansBeanDao.readEntity
     * relies on when it passes cursor values by position.
     */
    public OptionsBeansBean(long id, String data_key, String data_value, String pid, String userid) {
        this.id = id;
        this.data_key = data_key;
        this.data_value = data_value;
        this.pid = pid;
        this.userid = userid;
    }

    /**
     * Lets an empty instance be made and then filled through the setters.
     */
    public OptionsBeansBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData_key() {
        return this.data_key;
    }

    public void setData_key(String data_key) {
        this.data_key = data_key;
    }

    public String getData_value() {
        return this.data_value;
    }

    public void setData_value(String data_value) {
        this.data_value = data_value;
    }

    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
