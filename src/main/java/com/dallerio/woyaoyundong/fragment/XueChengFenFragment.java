/*
 * Shows a report's time, score, advice and blood pressure in four text views, in either order of
 * arrival. If the views are already bound, showResult writes the values at once. If not, it only
 * stores them, and initData writes them once the base class has created the bound view.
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
 * Body-composition page of the fitness report: the score, the blood pressure and an advice text.
 */
public class XueChengFenFragment extends lit.android.base.BaseFragment {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    @BindView(R.id.tv_blood_pressure)
    TextView tvBloodPressure;

    private String time;
    private String score;
    private String advice;
    private String bloodPressure;

    @Override
    protected View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and ButterKnife fills the four @BindView fields
        // from it. Until then tvTime is null, and it serves as the only marker that all four views
        // are bound.
        View view = inflater.inflate(R.layout.fragment_xuechengfen, null);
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
    public void showResult(String time, String score, String advice, String bloodPressure) {
        this.time = time;
        this.score = score;
        this.advice = advice;
        this.bloodPressure = bloodPressure;
        if (tvTime != null) {
            show();
        }
    }

    private void show() {
        tvTime.setText(time);
        tvScore.setText(score);
        tvAdvice.setText(advice);
        tvBloodPressure.setText(bloodPressure);
    }
}
