/*
 * Holds an account holder's profile data (names, contact details, ids, an AccountEntity, an open
 * status and its end time) and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel is read back sequentially. CREATOR is the hook Android uses to rebuild instances, and
 * it does so by calling that constructor.
 */
package com.dallerio.woyaoyundong.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallerio.woyaoyundong.model.entity.AbstractEntity;
import com.dallerio.woyaoyundong.model.entity.AccountEntity;

public class User extends AbstractEntity implements Parcelable {
 
    /**
     * Version id for Java serialization of this class; changing it makes previously serialized
     * User data fail to load as this class.
     */
    private static final long serialVersionUID = -6246201741562354599L;
	
	private AccountEntity account;

	private String avatar;

    private String birthday;

    private String channel;

    private String email;

    private String gender;

    private String idCard;

    private String mobile;

    private String name;

    private String qq;

    private int openStatus;

    private String valEndTime;

    private String username;

    private String weChatOpenId;


    public User() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eleven strings, then the
     * account, then openStatus, then valEndTime. A new field must go in at the same position in
     * both methods, or every later read picks up the wrong value.
     */
    protected User(Parcel in ){
        name = in.readString();
        idCard = in.readString();
        avatar = in.readString();
        channel = in.readString();
        birthday = in.readString();
        username = in.readString();
        gender = in.readString();
        email = in.readString();
        mobile = in.readString();
        qq = in.readString();
        weChatOpenId = in.readString();
        // The account travels through Java serialization inside the parcel, so the object read
        // back must be an AccountEntity for this cast to succeed; a null account is written and
        // read back as null.
        account = (AccountEntity) in.readSerializable();
        openStatus = in.readInt();
        valEndTime = in.readString();
    }

	public AccountEntity getAccount() {
        return account;
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWeChatOpenId() {
        return weChatOpenId;
    }

    public void setWeChatOpenId(String weChatOpenId) {
        this.weChatOpenId = weChatOpenId;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getValEndTime() {
        return valEndTime;
    }

    public void setValEndTime(String valEndTime) {
        this.valEndTime = valEndTime;
    }

    @Override
    public void writeToParcel(Parcel dest,int flags){
        dest.writeString(name);
        dest.writeString(idCard);
        dest.writeString(avatar);
        dest.writeString(channel);
        dest.writeString(birthday);
        dest.writeString(username);
        dest.writeString(gender);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(qq);
        dest.writeString(weChatOpenId);
        // Placed between the strings and openStatus to match the reading order in the Parcel
        // constructor.
        dest.writeSerializable(account);
        dest.writeInt(openStatus);
        dest.writeString(valEndTime);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of null slots of the requested size, as Parcelable.Creator
            // requires.
            return new User[size];
        }
    };
}
