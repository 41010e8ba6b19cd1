/*
 * A single instance, created eagerly, keeps the last VersionInfo it received. showUpdateDialog
 * stores the info it is given and then shows an AlertDialog saying whether a newer version code
 * exists.
 */
package com.dallerio.woyaoyundong.v3.model.manager;

import android.app.AlertDialog;
import android.content.Context;

import com.selbemex.library.util.AppVersionUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.v3.model.bean.VersionInfo;

/**
 * Keeps the newest version info the backend reported, and tells the user whether an update exists.
 */
public class VersionManager {

    private static final VersionManager INSTANCE = new VersionManager();

    private VersionInfo versionInfo;

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public static void showUpdateDialog(Context context, VersionInfo info) {
        // Stored even when info is null, which replaces any earlier value.
        getInstance().setVersionInfo(info);
        // A null info or a null lastVersion counts as not newer. An equal code, such as 12 against
        // 12, also shows the latest-version message.
        boolean newer = info != null && info.getLastVersion() != null
                && info.getLastVersion().getAppVersionCode() > AppVersionUtil.getVersionCode();
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.version_title)
                .setMessage(newer ? R.string.version_new : R.string.version_latest)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
