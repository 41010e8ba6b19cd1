/*
 * Wraps an int way code that can only be made through the three factories, which give 0, 1 and 2.
 * The value is passed between screens as a Parcelable that holds that single int.
 */
package com.dallerio.woyaoyundong.model.vo.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the order detail screen was reached. Only way 0 (from a list, the order not just paid)
 * offers cancelling a paid order.
 */
public class ToOrderInfoWay implements Parcelable {

    private final int way;

    /**
     * Private so that callers can only create the three codes the factories define.
     */
    private ToOrderInfoWay(int way) {
        this.way = way;
    }

    /**
     * Reads back the single int that writeToParcel wrote.
     */
    protected ToOrderInfoWay(Parcel in) {
        way = in.readInt();
    }

    public static ToOrderInfoWay orderList() {
        return new ToOrderInfoWay(0);
    }

    public static ToOrderInfoWay orderListPaid() {
        return new ToOrderInfoWay(1);
    }

    public static ToOrderInfoWay orderCreatePaid() {
        return new ToOrderInfoWay(2);
    }

    public int getWay() {
        return way;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(way);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the object from a parcel through the Parcel constructor.
     */
    public static final Creator<ToOrderInfoWay> CREATOR = new Creator<ToOrderInfoWay>() {
        @Override
        public ToOrderInfoWay createFromParcel(Parcel in) {
            return new ToOrderInfoWay(in);
        }

        @Override
        public ToOrderInfoWay[] newArray(int size) {
            return new ToOrderInfoWay[size];
        }
    };
}
