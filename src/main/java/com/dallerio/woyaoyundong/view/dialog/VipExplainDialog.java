/*
 * Shows fixed VIP text in an untitled dialog with a transparent window background and a dimmed
 * backdrop: a bold title and two paragraphs, each with a VIP icon set inline. Builder carries the
 * Context and callback into the constructor, which configures the window and then inflates and
 * fills the content. Each of these steps, like the width change in onAttachedToWindow, catches and
 * prints any exception instead of failing. Touches outside do not close it, but the close icon
 * cancels it.
 */
package com.dallerio.woyaoyundong.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;

public class VipExplainDialog extends Dialog {


    private TextView titleView;
    private TextView firstParagraphView;
    private TextView secondParagraphView;
    private ImageView closeView; //关闭按钮
    private ScrollView scrollView;
    private Context context;

    private Builder builder;

    private Callback callback;

    public abstract static class Callback {
    }


    public VipExplainDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.builder = builder;
        // The window is configured before setContentView because requestWindowFeature fails once
        // content is set.
        configureWindow();
        setUpContent(builder);
    }

    private void configureWindow() {
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background
            // shows.
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpContent(Builder builder) {
        try {
            this.callback = builder.callback;
            // 设置相关属性;
            this.setContentView(R.layout.dialog_vip_expain);
            scrollView = findViewById(R.id.vip_expain_scrollView);
            closeView = findViewById(R.id.dialog_vip_expain_close_iv);
            titleView=findViewById(R.id.dialog_vip_expain_title_tv);
            firstParagraphView=findViewById(R.id.dialog_vip_expain_first_p_tv);
            secondParagraphView=findViewById(R.id.dialog_vip_expain_second_p_tv);
            titleView.getPaint().setFakeBoldText(true);
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);


            // The setSpan offsets are fixed character indices into this text, so any change to the
            // wording must move them to keep the icon between the quotes.
            SpannableString firstText = new SpannableString("VIP用户享提前9天订场服务，" +
                    "具体场馆见列表页带有“  ”标识场馆，实际可订场次信息以线上展示为准。");
            //用ImageSpan替换引号中的空格
            firstText.setSpan(new ImageSpan(context, R.mipmap.vip), 27, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstParagraphView.setText(firstText);



            // The same fixed-offset rule as the first paragraph applies here.
            SpannableString secondText = new SpannableString("退订时可于订单页选择相应订单提交申请，系统自动审核。" +
                    "支持退订无忧权益的场馆见列表页带有“  ”标识场馆，以线上展示为准。");
            //用ImageSpan替换引号中的空格
            secondText.setSpan(new ImageSpan(context, R.mipmap.vip), 45, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondParagraphView.setText(secondText);


            // 关闭按钮
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel runs any cancel listener before dismissing.
                    cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static class Builder {

        protected Context context;

        private Callback callback;
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only builds the dialog; the caller still has to show it.
         */
        public VipExplainDialog create() {
            return new VipExplainDialog(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕长宽
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框宽高参数
            // Only the width is changed: on a 1080 px wide screen it becomes 993 px, with 993.6
            // truncated.
            p.width = (int) (d.widthPixels * 0.92f); //弹窗宽度
            dialogWindow.setAttributes(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
