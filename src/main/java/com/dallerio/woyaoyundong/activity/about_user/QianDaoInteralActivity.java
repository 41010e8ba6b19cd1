/*
 * Shows the sign-in points from the points overview on one label; the back button closes the
 * screen.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.integral.AllIntegralBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The points earned by signing in, from the overview MyIntegralActivity posts sticky.
 */
public class QianDaoInteralActivity extends BaseActivity {
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qiandao_interal);
        ButterKnife.bind(this);
        // This must come after ButterKnife.bind, because a sticky AllIntegralBean that was already
        // posted can be delivered during register and writes to tvIntegral. BaseActivity.onDestroy
        // does the unregister.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onIntegral(AllIntegralBean integralBean) {
        // A value of 15 shows as "+15", and zero shows as "+0".
        tvIntegral.setText("+" + integralBean.getSign_integral());
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        finish();
    }
}
