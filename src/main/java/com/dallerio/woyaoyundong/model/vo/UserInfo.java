/*
 * Pairs the session token with the User profile through plain getters and setters. Both stay null
 * until they are set, and the class has no logic of its own.
 */
package com.dallerio.woyaoyundong.model.vo;

import com.dallerio.woyaoyundong.model.bean.User;

/**
 * The signed-in session: the access token and the user's profile. Stored as JSON.
 */
public class UserInfo {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
