/*
 * Receives avatar download results for a UserSession. On success it writes the bitmap to the temps
 * cache file named after session.avatarUid, then passes the bitmap to the caller callback that the
 * session holds weakly. On failure it only passes on the failure. Both forwards send null in place
 * of the executor and url.
 */
package tv.douyu.user;

import android.graphics.Bitmap;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.FileUtil;

class AvatarCallback implements IRequestCallback<Bitmap> {
    /**
     * This session supplies both the cache-file suffix and the caller callback.
     */
    final UserSession session;

    AvatarCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String url, Bitmap bitmap) {
        this.saveAvatar(executor, url, bitmap);
    }

    @Override
    public void onFailure(IRequestExecutor executor, String url) {
        // The caller callback may be null, either because none was given or because it has been
        // garbage collected.
        IRequestCallback<Bitmap> callback = session.getBitmapCallback();

        if (callback != null) {
            callback.onFailure(null, null);
        }
    }

    public void saveAvatar(IRequestExecutor executor, String url, Bitmap bitmap) {
        IRequestCallback<Bitmap> callback = session.getBitmapCallback();

        // avatarUid is read when the response arrives, so a later load that changed it decides the
        // file name.
        FileUtil.writeBitmap(ApplicationFramework.CacheDir + "/temps/avatar_" + session.avatarUid, bitmap);
        if (callback != null) {
            // The callback is called after the file is written, so it can read the cached file.
            callback.onSuccess(null, null, bitmap);
        }
    }
}
