/*
 * Holds one drink record as a LitePal row (through DataSupport) that can also be passed between
 * Android components as a Parcelable. The five public fields are shared by the accessors, the
 * Parcel writer and the Parcel constructor. The writer and the constructor must handle these
 * fields in the same order. getCurDate turns the current day into a number made of the digits of
 * the yyyyMMdd pattern.
 */
package com.lorveno.walk.app.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.litepal.crud.DataSupport;

public class DrinkInfo extends DataSupport implements Parcelable {
    public int id;
    public long time;
    public int type;
    public int capacity;
    public long date;

    /**
     * One static formatter serves every getCurDate call. The pattern gives exactly eight digits,
     * so the parsed value stays below the int limit.
     */
    public static SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMdd");

    public static long getCurDate() {
        // Formatting and then parsing gives day-level precision: any moment within the same day
        // maps to the same number, which widens to long on return.
        String date = dateFormater.format(Calendar.getInstance().getTime());
        return Integer.valueOf(date).intValue();
    }

    public int getCapacity() {
        return capacity;
    }

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DrinkInfo{" +
                "id=" + id +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", capacity=" + capacity +
                ", date='" + date + '\'' +
                '}';
    }

    public DrinkInfo(int id, long time, int type, int capacity, long date) {
        this.id = id;
        this.time = time;
        this.type = type;
        this.capacity = capacity;
        this.date = date;
    }

    public DrinkInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, time, type, capacity, date. DrinkInfo(Parcel) depends on exactly this
        // sequence, so a new field must be added to both at the same position.
        dest.writeInt(id);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeInt(capacity);
        dest.writeLong(date);

    }

    public DrinkInfo(Parcel in) {
        // Read in the same order as writeToParcel writes
        this.id = in.readInt();
        this.time = in.readLong();
        this.type = in.readInt();
        this.capacity = in.readInt();
        this.date = in.readLong();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel and to
     * allocate arrays of them.
     */
    public static final Creator<DrinkInfo> CREATOR = new Creator<DrinkInfo>() {
        @Override
        public DrinkInfo createFromParcel(Parcel source) {
            return new DrinkInfo(source);
        }

        @Override
        public DrinkInfo[] newArray(int size) {
            return new DrinkInfo[size];
        }
    };
}
