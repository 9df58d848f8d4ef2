/*
 * Defines the record for one stored item: 21 private fields with a full constructor, an empty
 * constructor, and a getter and setter for each field. ItemsBeansBeanDao fills instances from
 * database rows through the full constructor or the setters, and reads them back through the
 * getters to write rows. The Parcelable half writes the same 21 fields into an Android Parcel and
 * rebuilds an object from one, so an item can be passed between Android components. Reading and
 * writing only work because both sides handle the fields in one fixed order.
 */
package com.vellafen.wupin.greendao;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemsBeansBean implements Parcelable {

    private String imgSort;
    private String items_name;
    private String gtin;
    private String create_time;
    private String storeRoom;
    private String author;
    private String pid;
    /**
     * buy_time and to_time are longs, but create_time is a String. Their table columns are INTEGER
     * NOT NULL, so an unset value is stored as 0, not NULL.
     */
    private long buy_time;
    private String storeLocation;
    private String img_url;
    private String itemsSort;
    private String user_id;
    private int itemsType;
    /**
     * The price is kept as text. Nothing in this class parses it or checks that it is a number.
     */
    private String price;
    private String interlayer;//层，隔板
    /**
     * A primitive long, so it is 0 until assigned. After an insert,
     * ItemsBeansBeanDao.updateKeyAfterInsert writes the new SQLite row id into it.
     */
    private long id;
    private int itemsNum;
    private long to_time;
    private String brand;
    private String mark;
    private String remarks;


    /**
     * Parameters come in table column order, with id first. That order differs from the field
     * declarations above, and ItemsBeansBeanDao.readEntity passes cursor columns to this
     * constructor by position.
     */
    public ItemsBeansBean(long id, String imgSort, String items_name, String gtin, String create_time, String storeRoom, String author, String pid, long buy_time, String storeLocation, String img_url, String itemsSort, String user_id, int itemsType, String price, String interlayer, int itemsNum, long to_time, String brand, String mark, String remarks) {
        this.id = id;
        this.imgSort = imgSort;
        this.items_name = items_name;
        this.gtin = gtin;
        this.create_time = create_time;
        this.storeRoom = storeRoom;
        this.author = author;
        this.pid = pid;
        this.buy_time = buy_time;
        this.storeLocation = storeLocation;
        this.img_url = img_url;
        this.itemsSort = itemsSort;
        this.user_id = user_id;
        this.itemsType = itemsType;
        this.price = price;
        this.interlayer = interlayer;
        this.itemsNum = itemsNum;
        this.to_time = to_time;
        this.brand = brand;
        this.mark = mark;
        this.remarks = remarks;
    }

    /**
     * Leaves every String field null and every numeric field 0. Values are then set through the
     * setters, as ItemsBeansBeanDao.readEntity(cursor, entity, offset) does.
     */
    public ItemsBeansBean() {
    }

    public String getImgSort() {
        return imgSort;
    }

    public void setImgSort(String imgSort) {
        this.imgSort = imgSort;
    }

    public String getItems_name() {
        return items_name;
    }

    public void setItems_name(String items_name) {
        this.items_name = items_name;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStoreRoom() {
        return storeRoom;
    }

    public void setStoreRoom(String storeRoom) {
        this.storeRoom = storeRoom;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(long buy_time) {
        this.buy_time = buy_time;
    }

    public String getStoreLocation() {
        return storeLocation;
    }

    public void setStoreLocation(String storeLocation) {
        this.storeLocation = storeLocation;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getItemsSort() {
        return itemsSort;
    }

    public void setItemsSort(String itemsSort) {
        this.itemsSort = itemsSort;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getItemsType() {
        return itemsType;
    }

    public void setItemsType(int itemsType) {
        this.itemsType = itemsType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInterlayer() {
        return interlayer;
    }

    public void setInterlayer(String interlayer) {
        this.interlayer = interlayer;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemsNum() {
        return this.itemsNum;
    }

    public void setItemsNum(int itemsNum) {
        this.itemsNum = itemsNum;
    }

    public long getTo_time() {
        return to_time;
    }

    public void setTo_time(long to_time) {
        this.to_time = to_time;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * A Parcel has no field names and is read strictly in sequence, so each read must match the
     * type and position of the matching write in writeToParcel. If two reads were swapped, for
     * example gtin and items_name, each value would land in the other field. If a readLong were
     * swapped with a readString, the rest of the stream would be misread.
     */
    protected ItemsBeansBean(Parcel in) {
        id = in.readLong();
        imgSort = in.readString();
        items_name = in.readString();
        gtin = in.readString();
        create_time = in.readString();
        storeRoom = in.readString();
        author = in.readString();
        pid = in.readString();
        buy_time = in.readLong();
        storeLocation = in.readString();
        img_url = in.readString();
        itemsSort = in.readString();
        user_id = in.readString();
        itemsType = in.readInt();
        price = in.readString();
        interlayer = in.readString();
        itemsNum = in.readInt();
        to_time = in.readLong();
        brand = in.readString();
        mark = in.readString();
        remarks = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds ItemsBeansBean objects
     * from a Parcel. newArray only allocates an array of the requested size, filled with nulls.
     */
    public static final Creator<ItemsBeansBean> CREATOR = new Creator<ItemsBeansBean>() {
        @Override
        public ItemsBeansBean createFromParcel(Parcel in) {
            return new ItemsBeansBean(in);
        }

        @Override
        public ItemsBeansBean[] newArray(int size) {
            return new ItemsBeansBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay exactly the same as the read order in the Parcel constructor.
        // Any new field has to be added at the same position in both places.
        dest.writeLong(id);
        dest.writeString(imgSort);
        dest.writeString(items_name);
        dest.writeString(gtin);
        dest.writeString(create_time);
        dest.writeString(storeRoom);
        dest.writeString(author);
        dest.writeString(pid);
        dest.writeLong(buy_time);
        dest.writeString(storeLocation);
        dest.writeString(img_url);
        dest.writeString(itemsSort);
        dest.writeString(user_id);
        dest.writeInt(itemsType);
        dest.writeString(price);
        dest.writeString(interlayer);
        dest.writeInt(itemsNum);
        dest.writeLong(to_time);
        dest.writeString(brand);
        dest.writeString(mark);
        dest.writeString(remarks);
    }
}
