/*
 * A Parcelable sport with three string fields and getters. The public no-argument constructor
 * leaves the fields null so they can be filled from data, and the Parcel constructor rebuilds
 * them.
 */
package com.dallerio.woyaoyundong.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sport, with its code, display name and icon URL.
 */
public class SportType implements Parcelable {

    private String code;
    private String codeName;
    private String icon;

    public SportType() {

    }

    /**
     * Reads code, codeName and icon in the order writeToParcel writes them. The two must change
     * together, or values land in the wrong fields.
     */
    protected SportType(Parcel in) {
        code = in.readString();
        codeName = in.readString();
        icon = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(codeName);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportType> CREATOR = new Creator<SportType>() {
        @Override
        public SportType createFromParcel(Parcel in) {
            return new SportType(in);
        }

        @Override
        public SportType[] newArray(int size) {
            return new SportType[size];
        }
    };
}
