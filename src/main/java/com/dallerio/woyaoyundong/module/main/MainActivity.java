/*
 * Builds the home screen. It sets the activity_home layout, puts a MainTabPagerAdapter on the
 * ViewPager and links the TabLayout to it. The adapter's own tab views then replace the default
 * tab labels.
 */
package com.dallerio.woyaoyundong.module.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.adapter.MainTabPagerAdapter;
import com.dallerio.woyaoyundong.base.BaseActivity;

/**
 * Home: one page per MainTab, with the tab bar built from MainTabPagerAdapter.createTabView.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        ViewPager pager = findViewById(R.id.home_pager);
        TabLayout tabs = findViewById(R.id.home_tabs);
        MainTabPagerAdapter adapter = new MainTabPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views can only be
        // set after this call.
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Assumes there is one tab per adapter page. A missing tab would make getTabAt return
            // null here.
            tabs.getTabAt(i).setCustomView(adapter.createTabView(i));
        }
    }
}
