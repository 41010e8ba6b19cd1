/*
 * Shows a report's time and blood pressure in two text views, in either order of arrival.
 * showBloodPressure stores the values, and initData writes them if they arrive before the views
 * are bound.
 */
package com.dallerio.woyaoyundong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallerio.woyaoyundong.R;

/**
 * Blood-pressure page of the fitness report.
 */
public class XueYaFreagment extends lit.android.base.BaseFragment {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_blood_pressure)
    TextView tvBloodPressure;

    private String time;
    private String bloodPressure;

    @Override
    protected View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xueya, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        show();
    }

    /**
     * The values are kept, so a report that arrives before the page's views still shows.
     */
    public void showBloodPressure(String time, String bloodPressure, String url) {
        this.time = time;
        this.bloodPressure = bloodPressure;
        // tvTime stands for both bound views. Before ButterKnife.bind it is null, and calling
        // show() then would throw a NullPointerException, so the values wait for initData.
        if (tvTime != null) {
            show();
        }
    }

    private void show() {
        tvTime.setText(time);
        tvBloodPressure.setText(bloodPressure);
    }
}
