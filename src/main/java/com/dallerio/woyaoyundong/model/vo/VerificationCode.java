/*
 * Carries four strings that are fixed in the constructor. It has no getters or setters, so the
 * values cannot be changed after construction.
 */
package com.dallerio.woyaoyundong.model.vo;

/**
 * Body of an SMS code request: the client, the SMS type, the mobile number and the picture
 * captcha the user typed.
 */
public class VerificationCode {

    private String clientId;
    private String smsCodeType;
    private String mobile;
    private String randomCode;

    public VerificationCode(String clientId, String smsCodeType, String mobile, String randomCode) {
        this.clientId = clientId;
        this.smsCodeType = smsCodeType;
        this.mobile = mobile;
        this.randomCode = randomCode;
    }
}
