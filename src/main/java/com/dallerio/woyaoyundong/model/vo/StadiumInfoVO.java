/*
 * Flattens a StadiumItemEntity into strings through getVO, lets screens read some of them back,
 * and carries the whole set across Parcel boundaries. The setters return this so getVO can chain
 * them. stadiumItemId and stadiumItemName have no setters, so getVO assigns them directly.
 * writeToParcel and the Parcel constructor must handle the eight fields in the same order.
 */
package com.dallerio.woyaoyundong.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;

/**
 * The stadium item a booking screen works on, passed between screens. vipOpenStadium is "1" or
 * "0".
 */
public class StadiumInfoVO implements Parcelable {

    private String stadiumId;
    private String stadiumName;
    private String stadiumAddress;
    private String stadiumItemId;
    private String stadiumItemName;
    private String sportType;
    private String sportTypeCode;
    private String vipOpenStadium;

    public StadiumInfoVO() {

    }

    /**
     * Each readString takes the next string from the parcel, so this order must match
     * writeToParcel exactly. Swapping two lines would put each value into the other field.
     */
    protected StadiumInfoVO(Parcel in) {
        stadiumId = in.readString();
        stadiumName = in.readString();
        stadiumAddress = in.readString();
        stadiumItemId = in.readString();
        stadiumItemName = in.readString();
        sportType = in.readString();
        sportTypeCode = in.readString();
        vipOpenStadium = in.readString();
    }

    /**
     * item must not be null. The two fields without setters are filled first, and the chain then
     * returns vo itself because every setter returns this.
     */
    public static StadiumInfoVO getVO(StadiumItemEntity item) {
        StadiumInfoVO vo = new StadiumInfoVO();
        vo.stadiumItemId = item.getId();
        vo.stadiumItemName = item.getStadiumItemName();
        return vo.setStadiumId(item.getStadiumId())
                .setStadiumName(item.getStadiumName())
                .setStadiumAddress(item.getAddress())
                .setSportType(item.getSportType())
                .setSportTypeCode(item.getSportTypeCode())
                .setVipOpenStadium(item.isVipOpenStadium() ? "1" : "0");
    }

    /**
     * "StadiumName(ItemName)".
     */
    public String getFullName() {
        // Java string concatenation turns a null part into the text "null". For example, stadium
        // "A" with a null item name gives "A(null)".
        return stadiumName + "(" + stadiumItemName + ")";
    }

    public String getStadiumId() {
        return stadiumId;
    }

    public StadiumInfoVO setStadiumId(String stadiumId) {
        this.stadiumId = stadiumId;
        return this;
    }

    public StadiumInfoVO setStadiumName(String stadiumName) {
        this.stadiumName = stadiumName;
        return this;
    }

    public String getStadiumAddress() {
        return stadiumAddress;
    }

    public StadiumInfoVO setStadiumAddress(String stadiumAddress) {
        this.stadiumAddress = stadiumAddress;
        return this;
    }

    public String getStadiumItemId() {
        return stadiumItemId;
    }

    public String getStadiumItemName() {
        return stadiumItemName;
    }

    public StadiumInfoVO setSportType(String sportType) {
        this.sportType = sportType;
        return this;
    }

    public StadiumInfoVO setSportTypeCode(String sportTypeCode) {
        this.sportTypeCode = sportTypeCode;
        return this;
    }

    public String getVipOpenStadium() {
        return vipOpenStadium;
    }

    public StadiumInfoVO setVipOpenStadium(String vipOpenStadium) {
        this.vipOpenStadium = vipOpenStadium;
        return this;
    }

    /**
     * This write order is the read order of the Parcel constructor, and both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stadiumId);
        dest.writeString(stadiumName);
        dest.writeString(stadiumAddress);
        dest.writeString(stadiumItemId);
        dest.writeString(stadiumItemName);
        dest.writeString(sportType);
        dest.writeString(sportTypeCode);
        dest.writeString(vipOpenStadium);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel. createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Creator<StadiumInfoVO> CREATOR = new Creator<StadiumInfoVO>() {
        @Override
        public StadiumInfoVO createFromParcel(Parcel in) {
            return new StadiumInfoVO(in);
        }

        @Override
        public StadiumInfoVO[] newArray(int size) {
            return new StadiumInfoVO[size];
        }
    };
}
