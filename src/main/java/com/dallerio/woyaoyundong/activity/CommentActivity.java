/*
 * Feedback form. On submit it checks the text box, wraps its text as the "content" field of a JSON
 * body and sends it through UserApi. A progress indicator stays up until the request ends either
 * way. On success it thanks the user and closes; on failure it toasts the error's message when
 * there is one.
 */
package com.dallerio.woyaoyundong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.util.view.EditTextUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈（需登录）
 */
public class CommentActivity extends BaseActivity {
    @BindView(R.id.content)
    EditText content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        title = "意见反馈";
    }

    @OnClick(R.id.submit)
    void onClick(View view) {
        // An empty box stops the submit here, and the given hint is passed along for EditTextUtil
        // to show.
        if (EditTextUtil.isEmpty(content, "请输入您的意见")) {
            return;
        }
        // Request body: {"content": <entered text>}.
        JSONObject json = new JSONObject();
        try {
            json.put("content", EditTextUtil.getText(content));
        } catch (JSONException e) {
            showToast("非法参数!");
            return;
        }
        showProgress("请稍候", false, null);
        // The response goes through ResponseTransformer, and the request is retried on socket
        // timeouts before the subscriber sees a result.
        ApiClient.create(UserApi.class).sendFeedback(json)
                .map(new ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    protected void onFinally() {
                        // onFinally covers both outcomes, so the progress set just before the
                        // request is always taken down.
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        showToast("感谢您的反馈");
                        // Closes the form only after the server accepted the feedback; on failure
                        // the text stays for another try.
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Network errors are toasted by the base subscriber; others carry the text to show.
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }
}
