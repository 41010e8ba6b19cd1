/*
 * Holds the nested lastVersion object, which only has getters. VersionManager compares its
 * appVersionCode with the installed version code and first checks that lastVersion is not null.
 */
package com.dallerio.woyaoyundong.v3.model.bean;

/**
 * The app version information; lastVersion is the newest release.
 */
public class VersionInfo {

    private LastVersionBean lastVersion;

    public LastVersionBean getLastVersion() {
        return lastVersion;
    }

    public static class LastVersionBean {

        private int appVersionCode;

        public int getAppVersionCode() {
            return appVersionCode;
        }
    }
}
