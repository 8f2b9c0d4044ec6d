/*
 * Handles the binary response for the captcha image that ValidateDialog.loadCaptcha requests: on
 * success the bytes are decoded into a Bitmap and passed to showImages; on failure an error toast
 * is shown.
 */
package tv.douyu.chat;

import android.graphics.BitmapFactory;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

class CaptchaImageCallback implements IRequestCallback<byte[]> {
    final ValidateDialog owner;

    CaptchaImageCallback(ValidateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(IRequestExecutor executor, String tag) {
        IFramework framework = owner.getFramework();

        // Clearing the owner's imageExecutor marks the request as finished; loadCaptcha only
        // starts a new request when ExecutorUtil.isFree accepts this field.
        owner.imageExecutor = null;
        if (framework != null) {
            framework.showToast("无法获得图形验证码，请重试！");
        }
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String tag, byte[] data) {
        onImageLoaded(executor, tag, data);
    }

    public void onImageLoaded(IRequestExecutor executor, String tag, byte[] result) {
        IFramework framework = owner.getFramework();

        owner.imageExecutor = null;
        // If the framework reference is gone, the decoded image is never shown.
        if (framework != null) {
            framework.hideToast();
            owner.showImages(BitmapFactory.decodeByteArray(result, 0, result.length));
        }
    }
}
