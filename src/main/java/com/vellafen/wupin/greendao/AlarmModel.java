/*
 * Holds the fields as plain data, set through the full constructor or the setters and read back
 * through the getters, with no checks or conversions. Nothing keeps time in step with hour and
 * minut, so a caller that changes one must change the others.
 */
package com.vellafen.wupin.greendao;

/**
 * A daily alarm kept on the device only. creatTime is its key; time is the "HH:mm" it fires at,
 * also held as hour and minut.
 */
public class AlarmModel {

    private long creatTime;
    private String time;
    private int hour;
    private int minut;
    private String title;
    private String ticker;
    private String content;
    private boolean isLoop;
    private boolean isRing;
    private int state;

    /**
     * Copies each argument into the field of the same name; isLoop and isRing sit next to each
     * other after content, so swapping them still compiles but sets the wrong flags.
     */
    public AlarmModel(long creatTime, String time, int hour, int minut, String title, String ticker,
            String content, boolean isLoop, boolean isRing, int state) {
        this.creatTime = creatTime;
        this.time = time;
        this.hour = hour;
        this.minut = minut;
        this.title = title;
        this.ticker = ticker;
        this.content = content;
        this.isLoop = isLoop;
        this.isRing = isRing;
        this.state = state;
    }

    /**
     * Leaves strings null, numbers 0 and flags false, for code that fills the fields through the
     * setters.
     */
    public AlarmModel() {
    }

    public long getCreatTime() {
        return this.creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinut() {
        return this.minut;
    }

    public void setMinut(int minut) {
        this.minut = minut;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTicker() {
        return this.ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The boolean getters are named getIsLoop and getIsRing after the fields rather than isLoop
     * and isRing.
     */
    public boolean getIsLoop() {
        return this.isLoop;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public boolean getIsRing() {
        return this.isRing;
    }

    public void setIsRing(boolean isRing) {
        this.isRing = isRing;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
