/*
 * Only getters are shown, so the two fields keep their defaults, null and false, until they are
 * filled from the answer.
 */
package com.dallerio.woyaoyundong.model.bean;

/**
 * OAuth token answer. update_password_time is true when the password has expired.
 */
public class TokenResponse {

    private String access_token;
    private boolean update_password_time;

    public String getAccess_token() {
        return access_token;
    }

    public boolean isUpdate_password_time() {
        return update_password_time;
    }
}
