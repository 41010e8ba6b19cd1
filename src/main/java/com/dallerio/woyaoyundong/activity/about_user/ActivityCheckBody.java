/*
 * Shows a fitness test report on four pages of a non-scrolling pager, switched by four tab labels.
 * loadData creates the result lists and the four fragments, attaches them to the pager and then
 * requests the report. On success it splits the items into a low-score list and a list of the
 * rest, then hands data to each fragment. A failed or empty report shows a dialog whose button
 * closes the page. The fragment fields are shared by initFragments and the success callback, so
 * the request must follow initFragments.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.NoScrollViewPager;
import com.selbemex.library.util.JsonUtil;
import com.selbemex.library.util.logger.LogUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.adapter.FragmentAdapter;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.TizhiAllBean;
import com.dallerio.woyaoyundong.bean.TizhiBean;
import com.dallerio.woyaoyundong.fragment.ChufangFragment;
import com.dallerio.woyaoyundong.fragment.TizhiFragment;
import com.dallerio.woyaoyundong.fragment.XueChengFenFragment;
import com.dallerio.woyaoyundong.fragment.XueYaFreagment;
import com.dallerio.woyaoyundong.remote.api.CommentApi;
import com.dallerio.woyaoyundong.widget.ShareDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import lit.android.net.HttpRunnable_PopLoadingDialog;

public class ActivityCheckBody extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_tizhi)
    TextView tvTizhi;
    @BindView(R.id.tv_xueya)
    TextView tvXueya;
    @BindView(R.id.tv_chengfen)
    TextView tvChengfen;
    @BindView(R.id.tv_chufang)
    TextView tvChufang;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewpager;

    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Report items from the last successful response; classifyItems fills poorList and normalList
     * from it.
     */
    List<TizhiBean> datalist;
    List<TizhiBean> poorList;
    List<TizhiBean> normalList;
    private ShareDialog shareDialog;
    /**
     * Score taken from the report; the fragments get it directly from the bean, not from this
     * field.
     */
    private int totalScore = 0;
    /**
     * Kept as fields so the report callback fills the same instances that were handed to the pager
     * adapter.
     */
    TizhiFragment tizhiFragment;
    XueYaFreagment xueyaFragment;
    XueChengFenFragment xuechengfenFragment;
    ChufangFragment chufangFragment;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_body);
        ButterKnife.bind(this);
    }

    /**
     * 体测分组展示
     */
    public void classifyItems(List<TizhiBean> list) {
        // Items scoring 2 or less go to poorList and the rest to normalList, e.g. scores 1, 3, 2
        // give poorList [1, 2] and normalList [3]. Both lists must exist first, which loadData
        // ensures, and they are appended to, not cleared.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getScore() <= 2) {
                //差的项目列表
                poorList.add(list.get(i));
            } else {
                normalList.add(list.get(i));
            }
        }
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void loadData() {
        // The lists are created fresh here, so a load starts with them empty before classifyItems
        // appends.
        datalist = new ArrayList<>();
        poorList = new ArrayList<TizhiBean>();
        normalList = new ArrayList<TizhiBean>();
        initFragments();
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, this);
        // The limit equals the page count of four, so no page is torn down while switching tabs.
        mViewpager.setOffscreenPageLimit(fragments.size());
        mViewpager.setAdapter(pagerAdapter);

        //体测数据
        CommentApi.getFitnessReport(ActivityCheckBody.this, new HttpRunnable_PopLoadingDialog(this, "加载中") {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                LogUtil.error(e);
                // Failure and an empty report end in the same dialog, which closes the page when
                // confirmed.
                showNoDataDialog();
            }

            @Override
            public void onSuccess(Object result) throws ParseException {
                super.onSuccess(result);
                TizhiAllBean bean = JsonUtil.fromJson(result.toString(), TizhiAllBean.class);
                // A null bean, a result of 0, or a null or empty item list all count as no data.
                if (bean == null || bean.getResult() == 0 || bean.getDatalist() == null || bean.getDatalist().size() <= 0) {
                    //没有体测数据
                    showNoDataDialog();
                    return;
                }
                datalist = bean.getDatalist();
                classifyItems(datalist);
                totalScore = bean.getTotalScore();
                // Scores and grade become strings by concatenation with "", e.g. a total of 85
                // becomes "85".
                tizhiFragment.setResult(poorList, normalList, bean.getTotalScore() + "", bean.getName(), bean.getGradeText() + "", bean.getTime());
                xueyaFragment.showBloodPressure(bean.getTime(), bean.getBloodPressure(), bean.prescriptionUrl);
                chufangFragment.loadPrescription(bean.prescriptionUrl);
                // The third argument is a fixed advice text about a high BMI, passed whatever the
                // report's values are.
                xuechengfenFragment.showResult(bean.getTime(), bean.getTotalScore() + "", "您的BMI指数偏大，请适当增加运动，并定期测量 BMI，祝您好心情！", bean.getBloodPressure());
            }
        });
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected Class getLeftClass() {
        return null;
    }

    @Override
    protected Class getRightClass() {
        return null;
    }

    /**
     * The dialog has only a confirm button, and confirming finishes the activity.
     */
    public void showNoDataDialog() {
        AlertDialogs.show(ActivityCheckBody.this, "提示", "抱歉，您还没有录入体测数据。请至我要运动指定场所进行体质测量，稍后查看~", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCheckBody.this.finish();
            }
        }, null, null);
    }


    /**
     * The order added sets the pager positions: TizhiFragment at 0, XueYaFreagment at 1,
     * XueChengFenFragment at 2 and ChufangFragment at 3, matching the indices used in onclick.
     */
    public void initFragments() {
        fragments = new ArrayList<>();
        tizhiFragment = new TizhiFragment();
        xueyaFragment = new XueYaFreagment();
        xuechengfenFragment = new XueChengFenFragment();
        chufangFragment = new ChufangFragment();
        fragments.add(tizhiFragment);
        fragments.add(xueyaFragment);
        fragments.add(xuechengfenFragment);
        fragments.add(chufangFragment);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loading indicator still showing is hidden each time the page returns to the
        // foreground.
        hideLoading();
    }

    @OnClick({R.id.back, R.id.tv_share, R.id.tv_tizhi, R.id.tv_xueya, R.id.tv_chengfen, R.id.tv_chufang})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share:
                // The share dialog is built on the first tap, then reused and shown against
                // tvShare.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(ActivityCheckBody.this, new ShareDialog.ShareCallback() {
                        @Override
                        public void onPositiveClick(View v) {
                        }

                        @Override
                        public void onNegativeClick(View v) {
                        }
                    });
                }
                shareDialog.show(tvShare);
                break;
            // Each tab selects its pager index, colors its own label title_background and the
            // other three track_t4.
            case R.id.tv_tizhi:
                mViewpager.setCurrentItem(0);
                tvTizhi.setTextColor(getResources().getColor(R.color.title_background));
                tvXueya.setTextColor(getResources().getColor(R.color.track_t4));
                tvChengfen.setTextColor(getResources().getColor(R.color.track_t4));
                tvChufang.setTextColor(getResources().getColor(R.color.track_t4));
                break;
            case R.id.tv_xueya:
                mViewpager.setCurrentItem(1);
                tvTizhi.setTextColor(getResources().getColor(R.color.track_t4));
                tvXueya.setTextColor(getResources().getColor(R.color.title_background));
                tvChengfen.setTextColor(getResources().getColor(R.color.track_t4));
                tvChufang.setTextColor(getResources().getColor(R.color.track_t4));
                break;
            case R.id.tv_chengfen:
                mViewpager.setCurrentItem(2);
                tvTizhi.setTextColor(getResources().getColor(R.color.track_t4));
                tvXueya.setTextColor(getResources().getColor(R.color.track_t4));
                tvChengfen.setTextColor(getResources().getColor(R.color.title_background));
                tvChufang.setTextColor(getResources().getColor(R.color.track_t4));
                break;
            case R.id.tv_chufang:
                mViewpager.setCurrentItem(3);
                tvTizhi.setTextColor(getResources().getColor(R.color.track_t4));
                tvXueya.setTextColor(getResources().getColor(R.color.track_t4));
                tvChengfen.setTextColor(getResources().getColor(R.color.track_t4));
                tvChufang.setTextColor(getResources().getColor(R.color.title_background));
                break;
            default:
                break;
        }
    }

}
