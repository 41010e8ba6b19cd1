/*
 * Carries the payment method and the backend's payment string between screens as a Parcelable.
 */
package com.dallerio.woyaoyundong.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the payment screen needs to start a payment: the method (a PaymentType status) and the
 * string the backend returned for the payment SDK.
 */
public class ParamsPayOrder implements Parcelable {

    public int paymentType;
    public String payReturnesult;

    public ParamsPayOrder() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them: the int first, then the string.
     * Changing one side without the other mixes up the values.
     */
    protected ParamsPayOrder(Parcel in) {
        paymentType = in.readInt();
        payReturnesult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentType);
        dest.writeString(payReturnesult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel.
     */
    public static final Creator<ParamsPayOrder> CREATOR = new Creator<ParamsPayOrder>() {
        @Override
        public ParamsPayOrder createFromParcel(Parcel in) {
            return new ParamsPayOrder(in);
        }

        @Override
        public ParamsPayOrder[] newArray(int size) {
            return new ParamsPayOrder[size];
        }
    };
}
