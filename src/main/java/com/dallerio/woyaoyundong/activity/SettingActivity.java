/*
 * Runs the settings screen: version check, cache clearing, feedback, the app-market page, about,
 * and log in or log out. The API-switching section is hidden when the view is built. refreshInfo
 * and onResume keep the login label and version text current, and onResume also shows the update
 * badge when the cached version info is newer than the installed build. The navigating flag blocks
 * repeat taps from opening a screen twice until the activity resumes. The version check may first
 * ask for storage permissions and resumes from onRequestPermissionsResult once both are granted.
 */
package com.dallerio.woyaoyundong.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.util.AppVersionUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.remote.api.CommentApi;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.UserInfo;
import com.dallerio.woyaoyundong.api.CommonApi;
import com.dallerio.woyaoyundong.util.PermissionUtils;
import com.dallerio.woyaoyundong.v3.model.bean.VersionInfo;
import com.dallerio.woyaoyundong.v3.model.manager.VersionManager;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import lit.android.cache.CacheCleaner;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.changeApi) RadioGroup changeApi;
    @BindView(R.id.release) RadioButton release; @BindView(R.id.local) RadioButton local; @BindView(R.id.debug) RadioButton debug;
    @BindView(R.id.loginout) TextView loginout; @BindView(R.id.version_info) TextView version_info; @BindView(R.id.news) TextView news;
    @BindView(R.id.selectApi) Button selectApi;
    @BindView(R.id.cachSize) TextView cachSize;
    @BindView(R.id.apiEditText) EditText apiEditText;

    @BindView(R.id.llLocalApi) LinearLayout llLocalApi;
    @BindView(R.id.llChangeApi) LinearLayout llChangeApi;
    @BindView(R.id.version) LinearLayout version;
    @BindView(R.id.comment) LinearLayout comment;
    @BindView(R.id.cleanCache) LinearLayout cleanCache;
    @BindView(R.id.about) LinearLayout about;
    /**
     * Set after opening another screen and cleared in onResume, so a second tap before the screen
     * returns is ignored.
     */
    boolean navigating = false;
    /**
     * The pair checked by PermissionUtils.lacksPermissions before a version check.
     */
    public static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // The API-switching section is collapsed on every launch.
        hideChangeApi();
        title = "设置页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private void hideChangeApi() {
        llChangeApi.setVisibility(View.GONE);
    }

    @Override
    protected void refreshInfo() {
        // Only the logged-out label is set here; onResume sets the label for both states.
        if (!CommentApi.isLoggedIn()) {
            loginout.setText("登录");
        }
        try {
            // If the version name lookup throws, the text is left as it was.
            version_info.setText("当前版本: " + AppVersionUtil.getVersionName());
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the requestPermissions call in the version case. Both results
        // must be granted, and length > 1 guards index 1: an empty array from a dismissed request
        // ends in the failure toast.
        if (requestCode == 1) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                checkVersion();
            } else {
                showToast("权限获取失败");
            }
        }
    }

    @OnClick({R.id.back, R.id.version, R.id.cleanCache, R.id.comment, R.id.mark, R.id.about, R.id.loginout})
    void onClick(View view) {
        DialogInterface.OnClickListener l;
        String message;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.version:
                // Below API 23, or when nothing is missing, the check runs at once. The request is
                // made only when WRITE is missing: if only READ is missing, the version check runs
                // without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.lacksPermissions(getContext(), storagePermissions)) {
                    String[] permissions = new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, permissions, 1);
                        // Returns here so the check waits for the permission result.
                        return;
                    }
                }
                checkVersion();
                break;

            case R.id.cleanCache:
                message = "确定清空缓存？";
                l = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache is cleared only after the user confirms the dialog.
                        CacheCleaner.clearCache(SettingActivity.this);
                    }
                };
                AlertDialogs.show(this, "提示", message, "确定", l, "取消", null);
                break;

            case R.id.comment:
                if (navigating) {
                    return;
                }
                // A logged-out user is sent to LoginActivity instead of the feedback screen.
                openActivity(CommentApi.isLoggedIn() ? CommentActivity.class : LoginActivity.class);
                navigating = true;
                break;

            case R.id.mark:
                try {
                    // The market URI names this app's package. A device with no app for it throws
                    // ActivityNotFoundException, which is shown as a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    showToast("您的手机没有安装应用市场哦!");
                }
                break;

            case R.id.about:
                if (navigating) {
                    return;
                }
                openActivity(AboutWeActivity.class);
                navigating = true;
                break;

            case R.id.loginout:
                // When logged in, the logout runs after confirmation; when logged out, the login
                // screen opens and settings closes, guarded by navigating.
                if (CommentApi.isLoggedIn()) {
                    message = "确定退出登录？";
                    l = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    };
                    AlertDialogs.show(this, "提示", message, "确定", l, "取消", null);
                } else if (!navigating) {
                    openActivity(LoginActivity.class);
                    navigating = true;
                    finish();
                }
                break;

        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The session is ended before the empty UserInfo is posted on EventBus, and the screen
        // closes last.
        SessionManager.getInstance().logout();
        EventBus.getDefault().post(new UserInfo());
        finish();
    }


    private void checkVersion() {
        showLoading();

        // Only success and failure are handled, and each closes the loading indicator before
        // anything else.
        ApiClient.create(CommonApi.class)
                .getAppVersion(String.valueOf(1), 3860)
                .map(new ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<VersionInfo>() {
                    @Override
                    public void onSuccess(VersionInfo data) {
                        hideProgress();
                        // VersionManager decides from the returned info what update dialog to
                        // show.
                        VersionManager.showUpdateDialog(SettingActivity.this, data);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                    }
                });
    }

    @Override
    protected Class getLeftActivityClass() {
        return null;
    }

    @Override
    protected Class getRightActivityClass() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from any opened screen allows navigation again.
        navigating = false;
        VersionInfo versionInfo = VersionManager.getInstance().getVersionInfo();
        // The badge shows only when cached info exists and its latest version code is higher than
        // the installed one: 120 against 110 shows it, while missing info or equal codes hide it.
        if (versionInfo != null && versionInfo.getLastVersion() != null && versionInfo.getLastVersion().getAppVersionCode() > AppVersionUtil.getVersionCode()) {
            news.setVisibility(View.VISIBLE);
        } else {
            news.setVisibility(View.GONE);
        }
        loginout.setText(!CommentApi.isLoggedIn() ? "登录" : "退出登录");
    }
}
