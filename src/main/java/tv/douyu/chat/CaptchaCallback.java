/*
 * Turns captcha bytes from the binary executor into a Bitmap shown in the controller's captcha
 * view, and shows a toast through the framework when the download fails.
 */
package tv.douyu.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

class CaptchaCallback implements IRequestCallback {
    final BindPhoneController controller;

    CaptchaCallback(BindPhoneController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String url, Object result) {
        // The cast holds because the controller requests captchas through a binary executor.
        showCaptcha(executor, url, (byte[]) result);
    }

    @Override
    public void onFailure(IRequestExecutor executor, String url) {
        this.controller.framework.showToast("无法获得图形验证码，请重试！");
    }

    public void showCaptcha(IRequestExecutor executor, String url, byte[] result) {
        // BitmapFactory yields null for bytes that are not a decodable image, which leaves the
        // view without an image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        this.controller.captchaView.setImageBitmap(bitmap);
    }
}
