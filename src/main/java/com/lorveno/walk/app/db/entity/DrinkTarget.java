/*
 * Stores a daily drinking target as a LitePal row keyed by id, with a date and a float target, and
 * makes it Parcelable. writeToParcel and the Parcel constructor share the fixed order id, date,
 * target.
 */
package com.lorveno.walk.app.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class DrinkTarget extends DataSupport implements Parcelable {

    public int id;
    public long date;
    public float target;

    public DrinkTarget() {
    }

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public float getTarget() {
        return target;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here must be mirrored in DrinkTarget(Parcel), which reads an int, a long and
        // a float in this order.
        dest.writeInt(id);
        dest.writeLong(date);
        dest.writeFloat(target);
    }

    public DrinkTarget(Parcel in) {
        this.id = in.readInt();
        this.date = in.readLong();
        this.target = in.readFloat();
    }

    /**
     * Required static field through which Android recreates DrinkTarget objects from a Parcel and
     * sizes arrays of them.
     */
    public static final Parcelable.Creator<DrinkTarget> CREATOR = new Parcelable.Creator<DrinkTarget>() {
        @Override
        public DrinkTarget createFromParcel(Parcel source) {
            return new DrinkTarget(source);
        }

        @Override
        public DrinkTarget[] newArray(int size) {
            return new DrinkTarget[size];
        }
    };
}
