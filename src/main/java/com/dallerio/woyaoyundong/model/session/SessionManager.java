/*
 * Keeps process-wide session data: the signed-in user and token, the chosen city, the last
 * location, sport types and stadium tag labels, plus the SMS-code and password-login requests.
 * Getters load lazily, returning the field if set, else the JSON kept in preferences, else a
 * bundled asset or a default; getTagLabels, getSportTypes, getLocation and getUserInfo never
 * return null. Setters update the field and write JSON back to preferences, and token changes go
 * to ApiClient. The SMS flow chains an account check, a captcha dialog on the main thread and the
 * send request into one Observable.
 */
package com.dallerio.woyaoyundong.model.session;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbemex.library.core.ui.base.BaseApplication;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.DisplayUtil;
import com.selbemex.library.util.JsonUtil;
import com.selbemex.library.util.PreferenceUtil;
import com.selbemex.library.util.view.EditTextUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.AuthApi;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.bean.Location;
import com.dallerio.woyaoyundong.model.bean.TokenResponse;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.entity.CityEntity;
import com.dallerio.woyaoyundong.model.entity.SportType;
import com.dallerio.woyaoyundong.model.entity.TagLabel;
import com.dallerio.woyaoyundong.model.vo.AuthInfo;
import com.dallerio.woyaoyundong.model.vo.UserInfo;
import com.dallerio.woyaoyundong.model.vo.VerificationCode;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 整个App共享的会话数据：用户信息、城市、定位、运动类型和场馆标签，
 * 以及它们的本地存取
 */
public class SessionManager {

    private static SessionManager instance;

    private UserInfo userInfo;

    private List<SportType> sportTypes;

    private CityEntity city;

    private Location location;

    private List<TagLabel> tagLabels;

    private SessionManager() {

    }

    /**
     * The outer check skips the lock once the instance exists; the check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static SessionManager getInstance() {
        if (null == instance) {
            synchronized (SessionManager.class) {
                if (null == instance) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached labels, else the "stadium_tag_label" preference list, else the
     * TagLabels.json asset, else an empty list. An empty list counts as missing, so if both
     * sources give nothing the asset is read again on every call.
     */
    public List<TagLabel> getTagLabels() {
        if (tagLabels == null)
            tagLabels = PreferenceUtil.getList("stadium_tag_label", TagLabel.class);
        //如果没有存储，则读取默认配制
        if (tagLabels == null || tagLabels.isEmpty()) {
            // try-with-resources closes the asset stream even when parsing fails; an IOException
            // is only logged, and the method goes on to the empty-list fallback.
            try (InputStream is = BaseApplication.appContext.getAssets().open("TagLabels.json")) {
                tagLabels = JsonUtil.fromJsonList(new InputStreamReader(is), TagLabel.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (tagLabels == null)
            tagLabels = new ArrayList<>();
        return tagLabels;
    }

    /**
     * 校验账号、输入图片验证码后请求短信验证码
     */
    public Observable<BaseResult<Void>> requestSmsCodeObservable(final Context context, final LifecycleProvider<?> lifecycleProvider, AuthInfo authInfo) {
        // Steps run in order: check whether the phone is registered, validate that answer against
        // the SMS type and show the captcha dialog, then switch to the io scheduler and send the
        // SMS request with the text the user typed. An exception thrown inside a flatMap function
        // arrives as onError, so a rejected SMS type or a cancelled dialog ends the stream without
        // sending an SMS.
        return ApiClient.create(UserApi.class).checkMobileRegistered(authInfo.getUsername())
                .flatMap(baseResult -> sendSmsCode(context, lifecycleProvider, authInfo, baseResult))
                .observeOn(Schedulers.io())
                .flatMap(random -> requestVerificationCode(authInfo, random));
    }

    /**
     * 按短信类型验证账号是否注册，通过后弹出图片验证码
     *
     * @param authInfo 信息
     */
    private Observable<String> sendSmsCode(Context context, LifecycleProvider lifecycleProvider, AuthInfo authInfo, BaseResult baseResult) {
        return validateSmsRequest(context, lifecycleProvider, baseResult, authInfo);
    }

    private Observable sendSmsCodeWithCaptcha(Context context, LifecycleProvider lifecycleProvider, AuthInfo authInfo, ResponseBody responseBody) {
        return showImageCaptchaDialog(context, lifecycleProvider, responseBody, authInfo.getUsername());
    }

    /**
     * The captcha request is only assembled here and nothing is sent until the returned Observable
     * is subscribed, so when a check below throws, no captcha image is fetched.
     */
    private Observable<String> validateSmsRequest(Context context, LifecycleProvider lifecycleProvider, BaseResult baseResult, AuthInfo authInfo) {
        Observable observable = ApiClient.create(AuthApi.class).getCaptchaImage(authInfo.getUsername())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(responseBody -> sendSmsCodeWithCaptcha(context, lifecycleProvider, authInfo, responseBody));

        // Types 1 and 2 fail when the check answers success "T", type 6 fails when it answers
        // anything else, and every other type fails outright; for example type 3 throws
        // "短信类型错误:3".
        if (authInfo.getSmsCodeType() == 1 || authInfo.getSmsCodeType() == 2) {  //判断注册账号是否存在
            if (baseResult.success.equals("T")) {
                throw new RuntimeException("用户不存在, 请先注册!");
            }
        } else if (authInfo.getSmsCodeType() == 6) {
            if (!baseResult.success.equals("T")) {
                throw new RuntimeException("用户已存在, 请直接登录");
            }
        } else {
            throw new RuntimeException("短信类型错误:" + authInfo.getSmsCodeType());
        }
        return observable;
    }

    /**
     * Decodes the image into a 96x42 dp thumbnail, shows it in a dialog and returns a
     * PublishSubject that emits the typed code when the user confirms, or errors when they cancel.
     * A PublishSubject only delivers to subscribers present at emission time, which holds here
     * because flatMap subscribes before the dialog can be answered.
     */
    private Observable<String> showImageCaptchaDialog(Context context, LifecycleProvider lifecycleProvider, ResponseBody responseBody, String phone) {
        InputStream inputStream = responseBody.byteStream();
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(inputStream), DisplayUtil.dpToPx(context, 96), DisplayUtil.dpToPx(context, 42));
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PublishSubject<String> subject = PublishSubject.create();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pop_pic, null);
        builder.setView(view);
        final EditText etContent = view.findViewById(R.id.etContent);
        final ImageView imgPic = view.findViewById(R.id.imgpic);
        final TextView tvNext = view.findViewById(R.id.tv_next);
        final ProgressBar pbWait = view.findViewById(R.id.pb_wait);
        pbWait.setVisibility(View.INVISIBLE);
        imgPic.setImageBitmap(bitmap);
        tvNext.setVisibility(View.VISIBLE);
        // 换一张图片验证码
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a new captcha loads, the button is unclickable so repeated taps cannot
                // start parallel requests; onFinally makes it clickable again whether the load
                // succeeded or failed.
                pbWait.setVisibility(View.VISIBLE);
                imgPic.setVisibility(View.INVISIBLE);
                tvNext.setClickable(false);
                ApiClient.create(AuthApi.class).getCaptchaImage(phone)
                        .compose(RetryTransforms.retryOnSocketTimeout(lifecycleProvider))
                        .subscribe(new ErrorHandlingSubscriber<ResponseBody>() {
                            @Override
                            protected void onFinally() {
                                pbWait.setVisibility(View.INVISIBLE);
                                tvNext.setClickable(true);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                imgPic.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                InputStream inputStream = responseBody.byteStream();
                                Bitmap newbitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(inputStream), DisplayUtil.dpToPx(context, 96), DisplayUtil.dpToPx(context, 42));
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgPic.setImageBitmap(newbitmap);
                                imgPic.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });

        builder.setTitle("请输入图片验证码");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling errors the subject, which ends the whole SMS chain with "操作取消".
                subject.onError(new RuntimeException("操作取消"));
            }
        });
        // The listener is left null here because AlertDialog only creates its buttons when shown;
        // the real handler is attached after show.
        builder.setPositiveButton("确定", null);

        AlertDialog dialog = builder.create();
        // Back presses and outside taps are disabled, so only the two buttons can close the dialog
        // and resolve the subject.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // 重新设置确定按钮的点击事件，验证码不合法时不关闭对话框
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepts 4 to 8 characters: "abc" keeps the dialog open and shows a toast, while
                // "ab12" is emitted and the dialog closes.
                if (TextUtils.isEmpty(EditTextUtil.getText(etContent)) || EditTextUtil.getText(etContent).length() < 4 || EditTextUtil.getText(etContent).length() > 8) {
                    ToastUtil.show("请输入正确的验证码");
                } else {
                    subject.onNext(EditTextUtil.getText(etContent));
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

        return subject;
    }

    /**
     * 请求发送短信验证码
     *
     * @param authInfo   信息
     * @param randomCode 验证码
     */
    private static Observable requestVerificationCode(AuthInfo authInfo, String randomCode) {
        // The SMS type is sent as a string, so 6 becomes "6", alongside the phone number and the
        // captcha text.
        return ApiClient.create(AuthApi.class)
                .sendSmsCode(new VerificationCode("YOUR_CLIENT_ID", String.valueOf(authInfo.getSmsCodeType()), authInfo.getUsername(), randomCode));
    }

    /**
     * 用户账号登录 OAuth认证
     * 密码验证
     *
     * @param authInfo 信息
     */
    public Observable<BaseResult<TokenResponse>> login(AuthInfo authInfo) {
        // Performs an OAuth password grant with the username and password and returns the token
        // response; it stores nothing, so the token is kept only if a caller passes it to
        // setToken.
        return ApiClient.create(AuthApi.class)
                .requestOAuthToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", authInfo.getUsername(), authInfo.getPassword());
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * A null user logs out: the cache is dropped, "USER_INFO" is overwritten with an empty string
     * and ApiClient's token is cleared. Otherwise the user is set on the loaded UserInfo, which
     * keeps its token, and the whole UserInfo, token included, is saved as JSON.
     */
    public void setUser(User user) {
        if (user == null) {
            userInfo = null;
            PreferenceUtil.put(BaseApplication.appContext, "USER_INFO", "");
            // clear token
            ApiClient.setToken("");
        } else {
            getUserInfo().setUser(user);
            PreferenceUtil.put(BaseApplication.appContext, "USER_INFO", JsonUtil.toJson(getUserInfo()));
        }
    }

    public void setCity(CityEntity city) {
        // The early return depends on comparing two fixed, different literals, so it never fires
        // and the city is always stored and saved.
        if ("woyaoyundong".equals("ledonggangcheng"))
            return;
        this.city = city;
        // Writes getCity's result, not the argument, so a null city reloads the stored
        // "CURRENT_CITY" or the flavor default, and that value is saved instead.
        PreferenceUtil.put(BaseApplication.appContext, "CURRENT_CITY", JsonUtil.toJson(getCity()));
    }

    /**
     * The token is set in memory and on ApiClient only. It is written to "USER_INFO" the next time
     * setUser is called with a user.
     */
    public void setToken(String token) {
        getUserInfo().setToken(token);
        ApiClient.setToken(token);
    }

    public void setSportTypes(List<SportType> sportTypes) {
        this.sportTypes = sportTypes;
        // Saves getSportTypes' result, not the argument: null brings back the stored preference
        // list (or the asset defaults), and an empty list is replaced by the asset defaults before
        // it is written.
        PreferenceUtil.put(BaseApplication.appContext, "sport_type", JsonUtil.toJson(getSportTypes()));
    }

    /**
     * Uses the same lookup chain as getTagLabels, with the "sport_type" key and the
     * SportTypes.json asset.
     */
    public List<SportType> getSportTypes() {
        if (sportTypes == null)
            sportTypes = PreferenceUtil.getList("sport_type", SportType.class);
        //如果没有存储，则读取默认配制
        if (sportTypes == null || sportTypes.isEmpty()) {
            try (InputStream is = BaseApplication.appContext.getAssets().open("SportTypes.json")) {
                sportTypes = JsonUtil.fromJsonList(new InputStreamReader(is), SportType.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (sportTypes == null)
            sportTypes = new ArrayList<>();
        return sportTypes;
    }

    public Location getLocation() {
        if (null == location) {
            // Without a stored location, a Location with two empty strings is created once and
            // kept, so later calls get that same object.
            location = new Location("", "");
        }
        return location;
    }

    public CityEntity getCity() {
        if (!"woyaoyundong".equals("ledonggangcheng") && city == null)
            city = PreferenceUtil.getObject("CURRENT_CITY", CityEntity.class);
        // If neither memory nor preferences holds a city, CityEntity.buildFlavorCity supplies one;
        // it is kept in memory but not written to preferences.
        if (city == null)
            city = CityEntity.buildFlavorCity();
        return city;
    }

    public boolean hasCityDistricts() {
        return getCity() != null &&
                getCity().getDistrictVO() != null &&
                !getCity().getDistrictVO().isEmpty();
    }

    /**
     * Loads the saved UserInfo once; when loading gives null, an empty UserInfo is created in
     * memory only, so this never returns null.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = PreferenceUtil.getObject("USER_INFO", UserInfo.class);
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public boolean isLoggedIn() {
        // Only the token decides this, so right after setToken the session counts as logged in
        // even before setUser has stored any user details.
        return !TextUtils.isEmpty(getUserInfo().getToken());
    }

    /**
     * Stricter than isLoggedIn: it also needs user details, which setUser fills in.
     */
    public boolean hasUser() {
        return isLoggedIn() && getUserInfo().getUser() != null;
    }

    /**
     * Same as setUser(null): clears stored user data and the client token.
     */
    public void logout() {
        setUser(null);
    }
}
