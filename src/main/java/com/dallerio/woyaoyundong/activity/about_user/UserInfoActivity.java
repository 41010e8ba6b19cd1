/*
 * Shows the signed-in user's phone, nickname, avatar and gender from SessionManager, and lets the
 * user change the nickname, gender and avatar. Each change builds a User holding only the id and
 * the changed field, and passes it to updateUser. updateUser sends it through UserApi, stores the
 * returned user in the session and calls refreshUserInfo to redraw the screen. An avatar change
 * goes through a permission request, the photo picker, onActivityResult and uploadAvatar, and the
 * returned image URL is then saved with updateUser. The dialog field holds the one open input or
 * choice dialog, which dismissDialog closes before a new one opens and on destroy.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.InputDialogs;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.KeyboardUtil;
import com.selbemex.library.util.photo.PhotoOptions;
import com.selbemex.library.util.photo.PhotoPickCallback;
import com.selbemex.library.util.photo.PhotoPickHelper;
import com.selbemex.library.util.transform.CircleTransformation;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.ForgetPassWordActivity;
import com.dallerio.woyaoyundong.activity.LoginActivity;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.api.CommonApi;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.entity.UploadImageEntity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.util.PhotoPicker;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.nike_rl)
    RelativeLayout nikeRl;
    @BindView(R.id.nikeName)
    TextView nikeName;
    @BindView(R.id.password_rl)
    RelativeLayout passwordRl;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.sex_rl)
    RelativeLayout sexRl;
    @BindView(R.id.sex)
    TextView sex;
    /**
     * Copy of the session's current user. refreshUserInfo reloads it and updateUser's result
     * replaces it, and its id is read when building each update request.
     */
    private User user;
    /**
     * Photo options shared by the picker and by PhotoPickHelper's result callback. They are built
     * once in initContentView and must exist before any pick result arrives.
     */
    private PhotoOptions imageOptions;
    private String[] genders;
    /**
     * The dialog currently shown, or null. It is kept so it can be dismissed before a replacement
     * opens and when the activity is destroyed.
     */
    Dialog dialog = null;

    @Override
    protected void initListeners() {

    }

    /**
     * Clearing the reference after dismissing makes a second call do nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);

        // Turns on cropping and compression for picked photos; the callback in onActivityResult
        // reads these same options through getOptions.
        imageOptions = new PhotoOptions();
        imageOptions.enableCrop = true;
        imageOptions.enableCompress = true;
        imageOptions.sourceFlags = 33;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Index order matters here: the gender dialog maps index 0 to "M" and any other index to
        // "F", matching refreshUserInfo, which shows "M" as 男 and "F" as 女.
        genders = new String[]{"男", "女"};
        refreshUserInfo();
    }

    @Override
    protected Class getBackActivityClass() {
        return null;
    }

    @Override
    protected Class getNextActivityClass() {
        return null;
    }

    //修改用户信息
    public void updateUser(final User user) {
        // Sends the partial user. ResponseTransformer unwraps the reply and socket timeouts are
        // retried. onFinally hides the loading indicator that the callers show before calling
        // this.
        ApiClient.create(UserApi.class)
                .modifyUser(user)
                .map(new ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<User>() {
                    @Override
                    protected void onFinally() {
                        UserInfoActivity.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(User updatedUser) {
                        // The server's user replaces both the local copy and the session copy, so
                        // the following refreshUserInfo reads the new values.
                        UserInfoActivity.this.user = updatedUser;
                        SessionManager.getInstance().setUser(updatedUser);
                        KeyboardUtil.hideSoftInput(UserInfoActivity.this);
                        showToast("修改成功");
                        refreshUserInfo();
                    }
                });
    }

    /**
     * Does nothing when no user is signed in; onResume closes the screen in that case. The avatar
     * is loaded with a fixed size suffix appended to its URL, cut to a circle, and the default
     * head is shown while loading or on error.
     */
    public void refreshUserInfo() {
        if (SessionManager.getInstance().hasUser()) {
            this.user = SessionManager.getInstance().getUserInfo().getUser();
            /***************电话机号码***************/
            String phoneNum = user.getMobile();
            // Numbers longer than seven characters keep their first three characters and
            // everything from index 7 on, with four asterisks between: "13812345678" becomes
            // "138****5678". Numbers of seven characters or fewer show unmasked, and an empty or
            // null number shows blank.
            if (TextUtils.isEmpty(phoneNum)) {
                phoneNum = "";
            } else if (phoneNum.length() > 7) {
                phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
            }
            phone.setText(phoneNum);
            nikeName.setText(TextUtils.isEmpty(user.getName()) ? "" : user.getName());


            //加载头像
            Glide.with(this)
                    .load(user.getAvatar() + "?imageView2/0/w/100/h/100")
                    .transform(new CircleTransformation(UserInfoActivity.this))
                    .placeholder(R.drawable.defaulthead)
                    .error(R.drawable.defaulthead)
                    .into(head);
            final String gender = user.getGender();
            // "F" shows 女 and "M" shows 男; any other value, including null, shows the prompt 请选择.
            sex.setText(TextUtils.equals(gender, "F") ? "女" : (TextUtils.equals(gender, "M") ? "男" : "请选择"));

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to PhotoPickHelper. Its callback sends the picked file,
        // whether original or thumbnail, to uploadAvatar, and a failure only shows a toast.
        PhotoPickHelper.onActivityResult(new PhotoPickCallback() {
            @Override
            public void startActivityForResult(Intent cameraIntent, int requestCode) {
                // Lets the helper launch further activities from this one; their results come back
                // through this same method.
                UserInfoActivity.this.startActivityForResult(cameraIntent, requestCode);
            }

            @Override
            public void onFailure(String message) {
                showToast("图片选择失败!");
            }

            @Override
            public void onOriginalResult(Uri originalFileUri) {
                File file = new File(originalFileUri.getPath());
                uploadAvatar(file);
            }

            @Override
            public void onThumbnailResult(Uri thumbnailFileUri) {
                File file = new File(thumbnailFileUri.getPath());
                uploadAvatar(file);
            }

            @Override
            public PhotoOptions getOptions() {
                return imageOptions;
            }
        }, requestCode, resultCode, data);


    }

    /**
     * isGrant is the combined answer for the three permissions requested together. The picker
     * opens only when all of them are granted.
     */
    private void openImagePicker(View view, Boolean isGrant) {

        if (isGrant) {
            PhotoPicker.open(view, this, imageOptions);
        } else {
            ToastUtil.show("您未授予相机权限，请在设置中打开授权");
        }
    }

    private static void onPermissionError(
            final Throwable error) {

    }

    private void uploadAvatar(final File file) {
        // Only a file that exists, is a regular file and is not empty gets uploaded; anything else
        // shows an error toast.
        if (file.exists() && file.isFile() && file.length() > 0) {
            final RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            final MultipartBody.Part multipart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            // The second form part is a fixed text value sent with every upload.
            RequestBody path = RequestBody.create(MediaType.parse("text/plain"), "cmVsZWFzZS0xeWQ=");
            showProgress("正在上传, 请稍候", true, null);

            // The upload client gets a two-minute timeout, and timeouts are still retried on top
            // of that.
            ApiClient.create(CommonApi.class, 2L, TimeUnit.MINUTES)
                    .uploadImage(multipart, path)
                    .map(new ResponseTransformer())
                    .compose(RetryTransforms.retryOnSocketTimeout(this))
                    .subscribe(new ErrorHandlingSubscriber<UploadImageEntity>() {
                        @Override
                        protected void onFinally() {
                            UserInfoActivity.this.hideLoading();
                        }

                        @Override
                        public void onSuccess(UploadImageEntity uploadImageEntity) {
                            // The new URL is saved to the user record with only the id and avatar
                            // set. Meanwhile the local file is drawn at once as a circle, so the
                            // new picture shows without waiting for the refresh.
                            String avatar = uploadImageEntity.getImageUrl();
                            final User user = new User();
                            user.setId(UserInfoActivity.this.user.getId());
                            user.setAvatar(avatar);
                            updateUser(user);

                            Glide.with(UserInfoActivity.this)
                                    .load(file)
                                    .transform(new CircleTransformation(UserInfoActivity.this))
                                    .into(head);
                        }
                    });
        } else {
            showToast("图片文件错误!");
        }
    }

    @Override
    protected void onDestroy() {
        PhotoPickHelper.release();
        super.onDestroy();
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A signed-out user can't stay on this screen: it closes and the login screen opens.
        if (!SessionManager.getInstance().hasUser()) {
            finish();
            openActivity(LoginActivity.class);
        }
    }

    @OnClick({R.id.back, R.id.head_rl, R.id.nike_rl, R.id.sex_rl, R.id.password_rl})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.head_rl:
                //权限请求
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(isGrant -> openImagePicker(view, isGrant), error -> onPermissionError(error));
                break;
            case R.id.nike_rl:
                dismissDialog();
                dialog = InputDialogs.show(this, "昵称", null, nikeName.getText().toString(),
                        new InputDialogs.OnInputListener() {
                            @Override
                            public void onInput(DialogInterface dialog, String text) {
                                // A nickname must be 2 to 12 characters. "ab" is accepted; "a" or
                                // a 13-character name only shows a toast. The label changes before
                                // the server answers.
                                if (!TextUtils.isEmpty(text) && text.length() >= 2 && text.length() <= 12) {
                                    dialog.dismiss();
                                    nikeName.setText(text);
                                    showLoading();
                                    final User user = new User();
                                    user.setId(UserInfoActivity.this.user.getId());
                                    user.setName(text);
                                    updateUser(user);
                                } else {
                                    showToast("昵称必须为2-12个字符");
                                }
                            }
                        });
                break;
            case R.id.sex_rl:
                dismissDialog();
                // Preselects the gender on display. The prompt 请选择 is not in the array, so indexOf
                // gives -1 and max turns it into 0; min keeps the index within the array.
                int checkedIndex = Math.max(Arrays.asList(genders).indexOf(sex.getText().toString().trim()), 0);
                checkedIndex = Math.min(checkedIndex, genders.length - 1);
                dialog = AlertDialogs
                        .showSingleChoice(this, "选择性别", genders, checkedIndex, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                final User user = new User();
                                user.setId(UserInfoActivity.this.user.getId());
                                // Index 0 (男) sends "M"; any other index sends "F".
                                user.setGender(which == 0 ? "M" : "F");
                                showLoading();
                                updateUser(user);
                            }
                        }, null, null, null, null, true, true);
                break;
            case R.id.password_rl:
                openActivity(ForgetPassWordActivity.class);
        }

    }
}
