/*
 * Sends account-binding, phone-binding and captcha requests through LoaderHelper executors. Each
 * response goes to a dedicated callback object that reports back through fields of this
 * controller: the listener, the captcha view and the failure texts loaded at construction. Both
 * account-binding methods share bindCallback, both phone-binding methods share phoneBindCallback,
 * and both captcha loads share captchaCallback. Clicks on the captcha view are forwarded to the
 * listener's stop.
 */
package tv.douyu.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.ResourceUtil;

import tv.douyu.library.R;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.player.PlayerControl;

public class BindPhoneController implements View.OnClickListener {
    /**
     * Package-private so BindResultCallback can prefix the server's message with it.
     */
    String bindFailureText;
    /**
     * Read by PhoneBindResultCallback as the prefix for phone-binding errors.
     */
    String bindPhoneFailureText;
    /**
     * Each callback keeps a back reference to this controller, so one set is created per
     * controller.
     */
    private IRequestCallback<String> bindCallback = new BindResultCallback(this);
    /**
     * CaptchaCallback writes the decoded captcha bitmap into this view.
     */
    ImageView captchaView;
    private IRequestCallback<byte[]> captchaCallback = new CaptchaCallback(this);
    /**
     * Shown by both bind callbacks when a request fails at the network level.
     */
    String connectionFailureText;
    IFramework framework;
    /**
     * May stay null; every callback and onClick checks it before use, so results are then dropped
     * silently.
     */
    PlayerControl listener = null;
    private IRequestExecutor executor = null;
    private IRequestCallback<String> phoneBindCallback = new PhoneBindResultCallback(this);

    public BindPhoneController(IFramework framework, ImageView captchaView) {
        // Texts come from the view's context rather than the framework's.
        Context context = captchaView.getContext();
        this.framework = framework;
        this.captchaView = captchaView;
        // Registering here makes this controller the view's only click handler set by this code.
        captchaView.setOnClickListener(this);
        this.bindFailureText = ResourceUtil.getString(context, R.string.bind_failure);
        this.bindPhoneFailureText = ResourceUtil.getString(context, R.string.bind_phone_failure);
        this.connectionFailureText = ResourceUtil.getString(context, R.string.connection_failure);
    }

    public void bindAccount(String phoneOrEmail, String password) {
        if (this.executor == null || !this.executor.isExecuting()) {
            // A string executor is used because BindResultCallback casts the result to String
            // before parsing.
            LoaderHelper.makeStringExecutor().request(ApiUrls.getBindAccountUrl(phoneOrEmail, password)).execute(this.framework, this.bindCallback);
        }
    }

    public void bindOpenAccount(String token, String email) {
        if (this.executor == null || !this.executor.isExecuting()) {
            LoaderHelper.makeStringExecutor().request(ApiUrls.getBindOpenAccountUrl(token, email)).execute(this.framework, this.bindCallback);
        }
    }

    public void bindPhone(String newNickname, String newPassword) {
        if (this.executor == null || !this.executor.isExecuting()) {
            // Phone variants use phoneBindCallback, which reports through refresh and addDanmaku
            // instead of pause and open.
            LoaderHelper.makeStringExecutor().request(ApiUrls.getBindPhoneUrl(newNickname, newPassword)).execute(this.framework, this.phoneBindCallback);
        }
    }

    public void bindPhoneOpen(String phone, String code) {
        if (this.executor == null || !this.executor.isExecuting()) {
            LoaderHelper.makeStringExecutor().request(ApiUrls.getBindPhoneOpenUrl(phone, code)).execute(this.framework, this.phoneBindCallback);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.stop();
        }
    }

    public void setListener(PlayerControl listener) {
        this.listener = listener;
    }

    public void loadCaptcha() {
        if (this.executor == null || !this.executor.isExecuting()) {
            // A binary executor delivers raw bytes, which CaptchaCallback decodes into a bitmap.
            LoaderHelper.makeBinaryExector().request(ApiUrls.getCaptchaUrl()).execute(this.framework, this.captchaCallback);
        }
    }

    public void refreshCaptcha() {
        if (this.executor == null || !this.executor.isExecuting()) {
            // Uses a different URL but the same callback, so the new image replaces the old one in
            // the view.
            LoaderHelper.makeBinaryExector().request(ApiUrls.getRefreshCaptchaUrl()).execute(this.framework, this.captchaCallback);
        }
    }
}
