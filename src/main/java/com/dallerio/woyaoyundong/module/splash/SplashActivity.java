/*
 * Runs a full-screen splash screen that starts four independent jobs in onCreate and never waits
 * for any of them: refreshing the session's city, asking for location and storage permissions,
 * fetching version info, and scheduling navigation. Network results land in the SessionManager and
 * VersionManager singletons. Location updates begin only when permission is granted. The handler
 * and locator are the shared state that onDestroy cleans up, so a destroyed splash neither
 * navigates nor keeps receiving locations.
 */
package com.dallerio.woyaoyundong.module.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.selbemex.library.rx.lifecycle.RxActivity;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.PreferenceUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.GuideActivity;
import com.dallerio.woyaoyundong.api.CommonApi;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.location.LocationHelper;
import com.dallerio.woyaoyundong.model.bean.Location;
import com.dallerio.woyaoyundong.model.entity.CityEntity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.module.main.MainActivity;
import com.dallerio.woyaoyundong.v3.model.bean.VersionInfo;
import com.dallerio.woyaoyundong.v3.model.manager.VersionManager;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import java.util.List;

public class SplashActivity extends RxActivity {

    /**
     * Stays null unless the permission request succeeds, which is why onDestroy checks it before
     * stopping.
     */
    private LocationHelper locator;
    /**
     * Created with the activity, so the navigation runnable runs on the main thread; onDestroy
     * clears it.
     */
    private final Handler handler = new Handler();

    /**
     * Milliseconds before leaving the splash, counted from onCreate whether or not the network
     * calls have finished.
     */
    int splashDelay = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this and the fullscreen flag
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadCities();
        requestLocationPermissions();
        loadVersionInfo();
        enterNextScreen();
    }

    private void loadVersionInfo() {
        // Fixed code sent to the version endpoint together with the first argument "1".
        final int versionCode = 3860;
        ApiClient.create(CommonApi.class)
                .getAppVersion(String.valueOf(1), versionCode)
                .map(new ResponseTransformer<>())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<VersionInfo>(false) {
                    @Override
                    public void onSuccess(VersionInfo info) {
                        // A null result is ignored, leaving any version info already held by
                        // VersionManager in place.
                        if (info != null) {
                            VersionManager.getInstance().setVersionInfo(info);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, including the delayed navigation, so no
        // activity is started after destroy.
        handler.removeCallbacksAndMessages(null);
        if (locator != null) {
            locator.stop();
        }
    }

    private void requestLocationPermissions() {
        // RxPermissions emits a single Boolean that is true only when all five permissions are
        // granted, so denying storage alone also leads to the toast.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(this::onLocationPermissionResult, SplashActivity::handlePermissionError);
        // The returned location is not used here.
        SessionManager.getInstance().getLocation();
    }

    private void onLocationPermissionResult(Boolean perm) {
        if (perm) {
            // The callback passes longitude first; uploadLocation swaps them into the
            // Location(lat, lng) order and stores them in the session.
            locator = new LocationHelper((lng, lat) -> uploadLocation(lng, lat));
        } else {
            ToastUtil.show("您未授予定位权限，请在设置中打开授权");
        }
    }

    private static void uploadLocation(double lng, double lat) {
        SessionManager.getInstance().setLocation(new Location(lat, lng));
    }

    /**
     * Errors from the permission request are deliberately swallowed.
     */
    private static void handlePermissionError(Throwable err) {
        // no-op
    }

    public void loadCities() {
        // Fetches only when the session has no city districts yet. On success it replaces the
        // session's city with the fetched entity that has the same code, stopping at the first
        // match; if none match, the session city is left as is.
        if (!SessionManager.getInstance().hasCityDistricts()) {
            ApiClient.create(TenantApi.class)
                    .getCities()
                    .map(new ResponseTransformer<>())
                    .compose(RetryTransforms.retryOnSocketTimeout(this))
                    .subscribe(new ErrorHandlingSubscriber<List<CityEntity>>(false) {
                        @Override
                        public void onSuccess(List<CityEntity> list) {
                            CityEntity entity = SessionManager.getInstance().getCity();
                            for (CityEntity tmp : list) {
                                if (TextUtils.equals(entity.getCode(), tmp.getCode())) {
                                    SessionManager.getInstance().setCity(tmp);
                                    break;
                                }
                            }
                        }
                    });
        }

    }

    public void enterNextScreen() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent;

                // A bundle is present when the app was opened from a push notification.
                Bundle pushBundle = getIntent().getBundleExtra("push_bundle");

                // Goes to MainActivity when the "firstCome" preference is true (default false) or
                // a push bundle arrived, forwarding the bundle; otherwise it shows the guide.
                if (PreferenceUtil.get(SplashActivity.this, "firstCome", false) || pushBundle != null) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("push_bundle", pushBundle);
                } else
                    intent = new Intent(SplashActivity.this, GuideActivity.class);

                SplashActivity.this.startActivity(intent);
                // Finishing removes the splash from the back stack, so Back does not return to it.
                SplashActivity.this.finish();
            }
        }, splashDelay);
    }
}
