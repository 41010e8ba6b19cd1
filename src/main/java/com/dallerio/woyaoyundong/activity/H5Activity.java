/*
 * Hosts an H5Fragment that receives the Bundle passed in the launching intent under
 * "h5_activity_extra", and listens on the default EventBus for Bundle events. The back key is
 * first offered to the fragment, and an event whose "fragment_extra" entry is the same object as
 * this screen's own and whose action is "close" finishes the activity.
 */
package com.dallerio.woyaoyundong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.fragment.H5Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class H5Activity extends BaseActivity {

    private H5Fragment fragment;
    private Bundle fragmentArgs;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_h5);
        EventBus.getDefault().register(this);
        fragment = new H5Fragment();
        fragmentArgs = getIntent().getBundleExtra("h5_activity_extra");
        fragment.setArguments(fragmentArgs);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment reports that it handled back, true consumes the key; otherwise the
        // default behaviour runs and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFragmentBackHandled()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isFragmentBackHandled() {
        return fragment.handleBackPressed();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.venue_search_background);
    }

    @Subscribe
    public void onAction(Bundle args) {
        // The comparison uses ==, so an event matches only when both bundles hold the same object
        // instance under "fragment_extra", not merely equal values.
        if (fragmentArgs.getSerializable("fragment_extra") == args.getSerializable("fragment_extra")) {
            if (TextUtils.equals(args.getString("action"), "close")) {
                finish();
            }
        }

    }
}
