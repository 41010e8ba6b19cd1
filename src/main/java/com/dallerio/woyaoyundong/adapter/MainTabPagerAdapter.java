/*
 * Fragment pager adapter that builds one fragment per MainTab constant up front and serves them by
 * position. tabs and fragments are filled in the same enum order, so index i in getItem,
 * getPageTitle and createTabView all refer to the same tab. createTabView builds a custom tab
 * header view from that tab's name and icon resources.
 */
package com.dallerio.woyaoyundong.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.view.MainTab;

import java.util.ArrayList;
import java.util.List;

public class MainTabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private MainTab[] tabs;

    private final LayoutInflater inflater;

    private Context context;

    public MainTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tabs = MainTab.values();
        this.fragments = new ArrayList<>();
        try {
            for (MainTab tab : tabs) {
                // Reflective creation needs a public no-argument constructor; any failure is
                // rethrown below as a RuntimeException, so the adapter is never left with fewer
                // fragments than tabs.
                Fragment fragment = (Fragment) tab.getClz().newInstance();
                // Only tabs with an extra get an arguments Bundle; the extra is stored under the
                // key fragment_extra.
                if (tab.getExtra() != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("fragment_extra", tab.getExtra());
                    fragment.setArguments(args);
                }
                fragments.add(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(
                    "Unable to instantiate fragment : make sure class name exists, is public, and has an empty constructor that is public",
                    e);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public View createTabView(int idx) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.layout_main_tab, null);
        TextView tab_text = view.findViewById(R.id.tab_text);
        tab_text.setText(context.getString(tabs[idx].getNameRes()));
        ImageView tab_icon = view.findViewById(R.id.tab_icon);
        tab_icon.setImageResource(tabs[idx].getIconRes());
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabs[position].getNameRes());
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
}
