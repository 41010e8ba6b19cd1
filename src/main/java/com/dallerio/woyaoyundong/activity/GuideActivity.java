/*
 * Full-screen onboarding screen that pages through three guide fragments, keeps a row of three
 * dots in step with the selected page, and on creation shows a non-cancelable agreement dialog
 * over the pager. The agreement dialog's cancel button leads to a second privacy dialog that has
 * only an acknowledge button, and both dialogs carry a tappable policy title that opens
 * ProtocolActivity. The back key goes through a two-press check that only exits when the presses
 * are less than two seconds apart.
 */
package com.dallerio.woyaoyundong.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbemex.library.util.DisplayUtil;
import com.dallerio.woyaoyundong.BaseApplication;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.indicator)
    LinearLayout indicator;

    @BindView(R.id.mViewpager)
    ViewPager mViewpager;

    @BindView(R.id.ivFirst)
    ImageView ivFirst;
    @BindView(R.id.ivSecond)
    ImageView ivSecond;
    @BindView(R.id.ivThird)
    ImageView ivThird;



    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }


    private static void dismissDialogOnClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Handler for the agreement dialog's cancel button: declining does not leave the screen but
     * replaces the agreement dialog with the privacy explanation dialog.
     */
    private void dismissAndShowPrivacy(AlertDialog dialog, View v) {
        dialog.dismiss();
        showPrivacyDialog();
    }

    /**
     * 更新引导页小圆点
     */
    public void updateIndicator(int index) {
        // Expects a pager position of 0 to 2, matching the three pages built by GuidePagerAdapter;
        // any other value matches no case and leaves every dot unchanged.
        switch (index) {
            case 0:
                ivFirst.setBackgroundResource(R.drawable.point_select);
                ivSecond.setBackgroundResource(R.drawable.point_off);
                ivThird.setBackgroundResource(R.drawable.point_off);

                break;
            case 1:
                ivFirst.setBackgroundResource(R.drawable.point_off);
                ivSecond.setBackgroundResource(R.drawable.point_select);
                ivThird.setBackgroundResource(R.drawable.point_off);
                break;
            case 2:
                ivFirst.setBackgroundResource(R.drawable.point_off);
                ivSecond.setBackgroundResource(R.drawable.point_off);
                ivThird.setBackgroundResource(R.drawable.point_select);
                break;
        }
    }


    // 协议弹框

    public void showAgreementDialog() {

        // Both span ranges below end at their start offset plus this title's length (10
        // characters), so the title text and its start offset must change together.
        final String tipcontenblue = "《我要运动隐私政策》";

        SpannableStringBuilder sp=new SpannableStringBuilder("感谢您信任并下载使用我要运动APP。" +
                "依据法律法规，我们将在充值保障您的知情权且获得您的明确授权后收集、使用您的个人信息。" +
                "请您务必仔细阅读" + tipcontenblue + "，并确保您已全部了解关于您的个人信息的收集使用规则。");

        // Offset 68 is where the title begins in the builder text: 18 characters in the first
        // sentence, plus 42 in the second, plus 8 in the lead-in before the title, giving the
        // range 68 to 78; editing any earlier text shifts the title and the colour and click would
        // land on the wrong characters.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3072F6")),68,68+tipcontenblue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click target shares the colour span's range, so tapping the blue title opens
        // ProtocolActivity with the policy address under the "url" extra.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                String url = "http://policy.example/priPolicy.html";
                Intent intent = new Intent(GuideActivity.this, ProtocolActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        }, 68, 68 + tipcontenblue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup dialoglayout = (ViewGroup) inflater.inflate(R.layout.layout_init_tip, null);
        builder.setView(dialoglayout);
        builder.setTitle("温馨提示");
        final AlertDialog dialog = builder.create();
        // Neither outside taps nor the back key close the dialog, so it can only be left through
        // one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View cancelbtn = dialoglayout.findViewById(R.id.btnCancel);// 取消
        TextView tv_init_tip = dialoglayout.findViewById(R.id.tv_init_tip);
        tv_init_tip.setText("感谢您信任并下载使用我要运动APP。" +
                "依据法律法规，我们将在充值保障您的知情权且获得您的明确授权后收集、使用您的个人信息。" +
                "请您务必仔细阅读" + tipcontenblue + "，并确保您已全部了解关于您的个人信息的收集使用规则。");
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpan,
        // and tapping the title would do nothing.
        tv_init_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_init_tip.setText(sp);
        // A fully transparent highlight colour stops the link area from flashing a background
        // colour when it is pressed.
        tv_init_tip.setHighlightColor(Color.parseColor("#00000000"));
        cancelbtn.setOnClickListener((view) -> dismissAndShowPrivacy(dialog,view));
        View submitbtn = dialoglayout.findViewById(R.id.btnSubmit);// 确定

        // Accepting only closes the dialog and leaves the user on the guide pages.
        submitbtn.setOnClickListener((view) -> dismissDialogOnClick(dialog,view));
        DisplayUtil.adjustViewSize(this,dialoglayout);
        dialog.show();

    }

    // 隐私政策说明弹框
    public void showPrivacyDialog() {
        final String tipcontenblue = "《我要运动隐私政策》";

        SpannableStringBuilder sp=new SpannableStringBuilder("亲爱的用户：\n" +
                "我们十分重视并理解您对个人隐私信息的保护。\n" +
                "同意" + tipcontenblue + "能使您更好的体验我要运动APP提供的服务。在实际使用中，" +
                " 我们会在具体的使用场景前，再次征询您的授权，届时如果拒绝，则会影响相关的场景使用。" +
                "您也通过“我的-设置-我要运动隐私政策”中查看具体政策。" +
                "感谢您信任并使用我要运动APP！");

        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3072F6")), 31, 31 + tipcontenblue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                String url = "http://policy.example/priPolicy.html";
                Intent intent = new Intent(GuideActivity.this, ProtocolActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        }, 31, 31 + tipcontenblue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup dialoglayout = (ViewGroup) inflater.inflate(R.layout.layout_init_tip, null);
        builder.setView(dialoglayout);
        builder.setTitle("温馨提示");
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View cancelbtn = dialoglayout.findViewById(R.id.btnCancel);// 取消
        // Hiding the cancel button of the shared layout leaves a single button, so this dialog can
        // only be acknowledged.
        cancelbtn.setVisibility(View.GONE);


        TextView tv_init_tip = dialoglayout.findViewById(R.id.tv_init_tip);
        tv_init_tip.setText("亲爱的用户：\n" +
                "我们十分重视并理解您对个人隐私信息的保护。\n" +
                "同意" + tipcontenblue + "能使您更好的体验我要运动APP提供的服务。在实际使用中，" +
                " 我们会在具体的使用场景前，再次征询您的授权，届时如果拒绝，则会影响相关的场景使用。" +
                "您也通过“我的-设置-我要运动隐私政策”中查看具体政策。" +
                "感谢您信任并使用我要运动APP！");
        tv_init_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_init_tip.setText(sp);
        tv_init_tip.setHighlightColor(Color.parseColor("#00000000"));

        View submitbtn = dialoglayout.findViewById(R.id.btnSubmit);// 确定
        TextView tv_submitbtn = (TextView) submitbtn;
        // The shared layout's submit button is relabelled to an acknowledgement caption for this
        // dialog.
        tv_submitbtn.setText("我知道了");
        submitbtn.setOnClickListener((view) -> dismissDialog(dialog, view));
        DisplayUtil.adjustViewSize(this, dialoglayout);
        dialog.show();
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
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the very first press always count as a first press.
     */
    private long lastBackPressTime = 0;
    public void handleBackExit() {
        // With lastBackPressTime at 10000, a press at 11500 is 1500 ms later and exits, while one
        // at 12500 is 2500 ms later and only shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次返回键退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
            BaseApplication.getInstance().exitApp();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before any content is added, so the title bar
        // removal and full-screen flag come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setSwipeBackEnable(false);
        // Binding happens after setContentView so the injected views exist in the layout; the
        // dialog and pager calls below depend on those fields.
        ButterKnife.bind(this);
        showAgreementDialog();
        mViewpager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        if ("woyaoyundong".equals("woyaoyundong")) {
            indicator.setVisibility(View.VISIBLE);
            // Dots are updated only when the selected page changes, so the state shown for the
            // first page comes from the layout until the user swipes.
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    updateIndicator(position);


                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            indicator.setVisibility(View.GONE);
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicator(position);


                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }


    /**
     * Builds all three guide pages up front and serves them from its own list; being static, it
     * keeps no reference to the activity.
     */
    private static class GuidePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
            // Each GuideFragment gets its position 0, 1 or 2 under the "page" argument, the same
            // numbering updateIndicator uses for the dots.
            for (int i = 0; i < 3; i++) {
                Fragment fragment = new GuideFragment();
                Bundle args = new Bundle();
                args.putInt("page", i);
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The list is created at field initialisation, so the count is always the three
            // fragments added in the constructor.
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back presses are routed to the two-press exit check, and returning here without
            // calling super keeps the default handling from finishing the activity.
            case KeyEvent.KEYCODE_BACK:
                handleBackExit();
                return false;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
