/*
 * Shows one image full-screen in ivShow, loaded from the URL in the intent's "url" extra. A
 * loading dialog stays up while the image downloads, and a back button closes the activity.
 */
package com.dallerio.woyaoyundong.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selbemex.library.util.logger.LogUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;

public class SportShowActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ivShow)
    ImageView ivShow;
    @BindView(R.id.rel)
    RelativeLayout rel;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sport_show);
        ButterKnife.bind(this);
        // Drops Glide's in-memory cache before loading, so bitmaps held from earlier screens are
        // released and must be reloaded if needed again.
        Glide.get(this).clearMemory();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        String imgurl = getIntent().getStringExtra("url");
        LogUtil.debug("url====" + imgurl);
        // A missing or empty extra skips loading entirely: no dialog is shown and ivShow keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(imgurl)) {
            // The request URL is the extra with this fixed query suffix appended as is.
            String url = imgurl + "?imageView2/2/h/4000";
            LogUtil.debug(url);
            showProgress("图片加载中");
            // A SimpleTarget is used rather than loading straight into ivShow, so that both the
            // success and failure callbacks can dismiss the dialog; the drawable is then set by
            // hand.
            Glide.with(SportShowActivity.this).load(url)
                    .into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                      GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable>
                                              transition) {

                            ivShow.setImageDrawable(resource.getCurrent());
                            // The loading dialog shown above is dismissed here, once the image
                            // arrives, or in onLoadFailed.
                            hideLoading();

                        }

                        @Override
                        public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Both presenter and model classes are null; this screen does its work directly in the
     * activity.
     */
    @Override
    protected Class getPresenterClass() {
        return null;
    }

    @Override
    protected Class getModelClass() {
        return null;
    }

    /**
     * Only the back id is bound here, so the id check always passes and tapping back finishes the
     * activity.
     */
    @OnClick({R.id.back})
    void onclick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
