/*
 * Two read-only flags for a tenant. Both stay false until filled in, since there are no setters
 * here.
 */
package com.dallerio.woyaoyundong.bean;

/**
 * A tenant (venue operator). A service provider's sub-account cannot take bookings in the app.
 */
public class TenantBean {

    private boolean isServiceProvider;
    private boolean subAccount;

    public boolean isIsServiceProvider() {
        return isServiceProvider;
    }

    public boolean isSubAccount() {
        return subAccount;
    }
}
