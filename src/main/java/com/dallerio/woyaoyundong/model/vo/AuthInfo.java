/*
 * Two constructors for two uses. The login one leaves smsCodeType at 0, so getSmsCodeType() on a
 * login AuthInfo returns none of the SMS types. The SMS one leaves password null and both boolean
 * flags false.
 */
package com.dallerio.woyaoyundong.model.vo;

/**
 * Credentials for a login (username and password) or for an SMS code request (mobile and SMS
 * type: 1 and 2 need a registered account, 6 a new one).
 */
public class AuthInfo {

    private String username;
    private String password;
    private boolean remember;
    private boolean autoLogin;
    private int smsCodeType;

    public AuthInfo(String username, String password, boolean remember, boolean autoLogin) {
        this.username = username;
        this.password = password;
        this.remember = remember;
        this.autoLogin = autoLogin;
    }

    public AuthInfo(String username, int smsCodeType) {
        this.username = username;
        this.smsCodeType = smsCodeType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getSmsCodeType() {
        return smsCodeType;
    }
}
