/*
 * Stores one record of buytime, cost, id, title, des and attachment strings, plus a download
 * percentage and a download status, and extends DbEntity. It implements Parcelable: writeToParcel
 * writes the six Strings and then two ints, and CREATOR reads them back in the same order. CREATOR
 * rebuilds the object through the six-argument constructor and two setters. Any new field must sit
 * at the same position in both methods, or every later value is read into the wrong field.
 */
package com.qualefen.tv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualefen.tv.db.DbEntity;

/**
 *
 * 操作实体类
 */
public class MyOperateInfo extends DbEntity implements Parcelable {
    /*****************************************************************************************
     * 存储我的页面实体类
     ****************************************************************************************/
    public static final int PENDING = 1;//等待状态
    /**
     * The status codes are 1, 2, 3 and 5 with no 4, so code must test them by constant, not by
     * range or by adding one.
     */
    public static final int WAITING = 2;//waiting
    public static final int DOWNLOADING = 3;//正在下載
    public static final int FINISHED = 5;//下载结束
    private String buytime;
    private String cost;
    private String id;
    private String title;
    private String des;
    private String attachment;
    /**
     * Starts at 0; nothing clamps it, so any int, including a negative one, is stored and
     * parcelled as given.
     */
    private int downloadPercent = 0;
    /**
     * Every new instance, from either constructor, starts in PENDING until setDOWN_STATUS changes
     * it.
     */
    private int DOWN_STATUS = PENDING;
    public MyOperateInfo(){}
    /**
     * Sets only the six String fields; downloadPercent and DOWN_STATUS keep their initial values
     * of 0 and PENDING.
     */
    public MyOperateInfo(String buytime, String cost, String id, String title, String des, String attachment) {
        this.buytime = buytime;
        this.cost = cost;
        this.id = id;
        this.title = title;
        this.des = des;
        this.attachment = attachment;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public int getDOWN_STATUS() {
        return DOWN_STATUS;
    }

    public void setDOWN_STATUS(int DOWN_STATUS) {
        this.DOWN_STATUS = DOWN_STATUS;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buytime);
        dest.writeString(this.cost);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.des);
        dest.writeString(this.attachment);
        // The two ints follow the six Strings, which is why createFromParcel reads them last.
        dest.writeInt(this.downloadPercent);
        dest.writeInt(this.DOWN_STATUS);
    }
    public static final Parcelable.Creator<MyOperateInfo> CREATOR = new Parcelable.Creator<MyOperateInfo>() {
        @Override
        public MyOperateInfo createFromParcel(Parcel source) {
            String buytime = source.readString();
            String cost = source.readString();
            String id = source.readString();
            String title = source.readString();
            String des = source.readString();
            String attachment = source.readString();
            int downloadPercent = source.readInt();
            int DOWN_STATUS = source.readInt();
            //序列化过程必须严格按照如下顺序来,即FIFO模式
            MyOperateInfo myOperateInfo = new MyOperateInfo(buytime, cost, id, title, des, attachment);
            // The constructor covers only the Strings, so progress and status are restored through
            // setters afterwards; without these two calls a parcelled copy would fall back to 0
            // and PENDING.
            myOperateInfo.setDownloadPercent(downloadPercent);
            myOperateInfo.setDOWN_STATUS(DOWN_STATUS);
            return myOperateInfo;
        }

        @Override
        public MyOperateInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcelable.Creator uses when
            // unparcelling arrays.
            return new MyOperateInfo[size];
        }
    };
    @Override
    public String toString() {
        // downloadPercent and DOWN_STATUS print as bare ints, so a downloading item shows
        // DOWN_STATUS=3, not the constant name DOWNLOADING.
        return "MyOperateInfo{" +
                "buytime='" + buytime + '\'' +
                ", cost='" + cost + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", des='" + des + '\'' +
                ", attachment='" + attachment + '\'' +
                ", downloadPercent=" + downloadPercent +
                ", DOWN_STATUS=" + DOWN_STATUS +
                '}';
    }
}
