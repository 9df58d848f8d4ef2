/*
 * Defines the record for one notification: 12 private fields with a full constructor, an empty
 * constructor, a getter and setter for each field, and Parcelable support. Nothing here checks or
 * links fields. itemsId, pid and user_id are plain values with no lookup. writeToParcel and the
 * Parcel constructor move the 12 fields in one fixed sequence, and that sequence must match on
 * both sides for an object to come back intact.
 */
package com.vellafen.wupin.greendao;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyBean implements Parcelable {

    private String items_name;
    /**
     * Unlike ItemsBeansBean, where create_time is a String, all three time fields here are longs.
     */
    private long notify_time;
    private long create_time;
    private String img_url;
    private String user_id;
    private long itemsId;
    private String pid;
    private long to_time;
    private long id;
    /**
     * isFinish and isRepeat are stored as ints, not booleans, and are parceled with writeInt and
     * readInt.
     */
    private int isFinish;
    private int isRepeat;
    private String remarks;


    /**
     * The parameter order (id first, then isFinish, isRepeat and to_time near the end) differs
     * from the field declaration order. Callers must pass arguments by this signature.
     */
    public NotifyBean(long id, String items_name, long notify_time, long create_time, String img_url, String user_id, long itemsId, String pid, int isFinish, int isRepeat, long to_time, String remarks) {
        this.id = id;
        this.items_name = items_name;
        this.notify_time = notify_time;
        this.create_time = create_time;
        this.img_url = img_url;
        this.user_id = user_id;
        this.itemsId = itemsId;
        this.pid = pid;
        this.isFinish = isFinish;
        this.isRepeat = isRepeat;
        this.to_time = to_time;
        this.remarks = remarks;
    }

    public NotifyBean() {
    }

    public String getItems_name() {
        return items_name;
    }

    public void setItems_name(String items_name) {
        this.items_name = items_name;
    }

    public long getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(long notify_time) {
        this.notify_time = notify_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getItemsId() {
        return itemsId;
    }

    public void setItemsId(long itemsId) {
        this.itemsId = itemsId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public long getTo_time() {
        return to_time;
    }

    public void setTo_time(long to_time) {
        this.to_time = to_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Reads in the same order as writeToParcel writes: long, String, long, long, String, String,
     * long, String, int, int, long, String. Moving one read, for example notify_time after
     * create_time, would swap those two values without any error.
     */
    protected NotifyBean(Parcel in) {
        id = in.readLong();
        items_name = in.readString();
        notify_time = in.readLong();
        create_time = in.readLong();
        img_url = in.readString();
        user_id = in.readString();
        itemsId = in.readLong();
        pid = in.readString();
        isFinish = in.readInt();
        isRepeat = in.readInt();
        to_time = in.readLong();
        remarks = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds NotifyBean objects from
     * a Parcel.
     */
    public static final Creator<NotifyBean> CREATOR = new Creator<NotifyBean>() {
        @Override
        public NotifyBean createFromParcel(Parcel in) {
            return new NotifyBean(in);
        }

        @Override
        public NotifyBean[] newArray(int size) {
            return new NotifyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence follows the constructor's parameter order, not the field declarations. It
        // must stay the same as the read order in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(items_name);
        dest.writeLong(notify_time);
        dest.writeLong(create_time);
        dest.writeString(img_url);
        dest.writeString(user_id);
        dest.writeLong(itemsId);
        dest.writeString(pid);
        dest.writeInt(isFinish);
        dest.writeInt(isRepeat);
        dest.writeLong(to_time);
        dest.writeString(remarks);
    }
}
