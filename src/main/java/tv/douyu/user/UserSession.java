/*
 * Lazily created singleton that keeps login state in application storage through
 * ApplicationFramework: the user as JSON, the password, the token and the token expiry in seconds.
 * It also loads the avatar, using a temps file cache, and it refreshes user info. The request
 * executors get this session's own AvatarCallback and UserInfoCallback, which look up the caller
 * callbacks on reply. Caller callbacks are held weakly, one of each kind, so a new request
 * replaces the previous caller. getAuthorizeStatus logs out as a side effect when the token has
 * expired.
 */
package tv.douyu.user;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.executors.ImageExecutor;
import com.quamedor.easyapp.utils.FileUtil;
import com.quamedor.easyapp.utils.JsonUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.bean.User;
import tv.douyu.model.enumeration.AuthorizeStatus;

public class UserSession {
    private static UserSession instance = null;
    /**
     * Suffix of the cached avatar file name, set by loadAvatarWithCallback from its avatarSize
     * argument and read by AvatarCallback when it saves.
     */
    int avatarUid;
    /**
     * Weakly held so that a pending download does not keep the caller alive; once it is collected,
     * get returns null and the result is not delivered.
     */
    private WeakReference<IRequestCallback<Bitmap>> bitmapCallback = null;
    /**
     * Held strongly so that the executor always has a live callback to report to.
     */
    private IRequestCallback<Bitmap> avatarCallback = new AvatarCallback(this);
    private WeakReference<IRequestCallback<User>> userCallback = null;
    private IRequestCallback<String> userInfoCallback = new UserInfoCallback(this);

    public static UserSession getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // making an instance.
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    public final void logout() {
        // Only the user and the password are cleared; the token and its expiry stay in storage.
        saveUser(null);
        savePassword(null);
    }

    private void clearBitmapCallback() {
        if (bitmapCallback != null) {
            // The old reference is cleared, so a reply to an earlier request can no longer reach
            // the earlier caller.
            bitmapCallback.clear();
            bitmapCallback = null;
        }
    }

    private void clearUserCallback() {
        if (userCallback != null) {
            userCallback.clear();
            userCallback = null;
        }
    }

    final IRequestCallback<Bitmap> getBitmapCallback() {
        return bitmapCallback != null ? bitmapCallback.get() : null;
    }

    public String getAvatarUrl() {
        User user = getUser();

        // Uses the big variant of the stored user's avatar, or null when no user is stored.
        return user != null ? user.getAvatar().getBig() : null;
    }

    public String getPassword() {
        return ApplicationFramework.getInstance().readString("password", null);
    }

    public String getToken() {
        return ApplicationFramework.getInstance().readString("token", null);
    }

    public long getTokenExp() {
        // A default of 0 means a stored user with no saved expiry counts as expired, because any
        // current time is greater than 0.
        return ApplicationFramework.getInstance().readLong("tokenExp", 0);
    }

    final IRequestCallback<User> getUserCallback() {
        return userCallback != null ? userCallback.get() : null;
    }

    public User getUser() {
        // The stored JSON is deserialized again on every call; nothing is cached in memory.
        return JsonUtil.toObject(ApplicationFramework.getInstance().readString("user", null), User.class);
    }

    public int getUid() {
        User user = getUser();

        // Returns 0 when no user is stored.
        return user != null ? user.getUid() : 0;
    }

    public final boolean isAuthorized() {
        // This goes through getAuthorizeStatus, so checking authorization can log the user out.
        return getAuthorizeStatus() == AuthorizeStatus.Authorized;
    }

    private void loadAvatarBitmap(@NonNull IFramework framework, @NonNull ImageView imageView, @NonNull String avatarUrl, IRequestCallback<Bitmap> callback) {
        ImageExecutor imageExecutor = LoaderHelper.makeImageExecutor();

        clearBitmapCallback();
        // Any earlier caller is dropped, so only the latest avatar request gets notified.
        bitmapCallback = new WeakReference<IRequestCallback<Bitmap>>(callback);
        // The timestamp parameter keeps the request from being answered from a cache
        imageExecutor.request(avatarUrl + "&time=" + System.currentTimeMillis() / 1000).imageView(imageView).execute(framework, avatarCallback);
    }

    public void loadAvatar(@NonNull IFramework framework, @NonNull ImageView imageView, @NonNull String avatarUrl, boolean reload, int avatarSize) {
        this.loadAvatarWithCallback(framework, imageView, avatarUrl, reload, avatarSize, null);
    }

    public void loadUserAvatar(@NonNull IFramework framework, @NonNull ImageView imageView, boolean reload, IRequestCallback<Bitmap> callback) {
        // The uid is passed as avatarSize, so the cache file is named by the uid, for example
        // avatar_42 for uid 42.
        this.loadAvatarWithCallback(framework, imageView, this.getAvatarUrl(), reload, this.getUid(), callback);
    }

    public void loadUserAvatarSizedWithCallback(@NonNull IFramework framework, @NonNull ImageView imageView, boolean reload, int avatarSize, IRequestCallback<Bitmap> callback) {
        this.loadAvatarWithCallback(framework, imageView, this.getAvatarUrl(), reload, avatarSize, callback);
    }

    public void loadUserAvatarSized(@NonNull IFramework framework, @NonNull ImageView imageView, boolean reload, int avatarSize) {
        this.loadAvatarWithCallback(framework, imageView, this.getAvatarUrl(), reload, avatarSize, null);
    }

    public void loadAvatarWithCallback(@NonNull IFramework framework, @NonNull ImageView imageView, @Nullable String avatarUrl, boolean reload, int avatarSize, IRequestCallback<Bitmap> callback) {
        // A null URL does nothing, and the callback is never called.
        if (avatarUrl != null) {
            // avatarUid is set before any load, so AvatarCallback saves under this value.
            avatarUid = avatarSize;
            if (reload) {
                // reload skips the cache and always downloads.
                loadAvatarBitmap(framework, imageView, avatarUrl, callback);
            } else {
                // Use the cached avatar file when it exists and can be decoded
                File cacheFile = new File(ApplicationFramework.CacheDir + "/temps/avatar_" + avatarUid);
                if (cacheFile.exists()) {
                    Bitmap bitmap = FileUtil.readBitmap(cacheFile);

                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        if (callback != null) {
                            // On a cache hit the callback runs right away on the calling thread,
                            // with null executor and url.
                            callback.onSuccess(null, null, bitmap);
                        }
                    } else {
                        // A file that exists but cannot be decoded is fetched again, and the
                        // download overwrites it.
                        loadAvatarBitmap(framework, imageView, avatarUrl, callback);
                    }
                } else {
                    loadAvatarBitmap(framework, imageView, avatarUrl, callback);
                }
            }
        }
    }

    public void savePassword(@Nullable String password) {
        ApplicationFramework.getInstance().writeString("password", password);
    }

    public void saveToken(@Nullable String token) {
        ApplicationFramework.getInstance().writeString("token", token);
    }

    public void saveTokenExp(long tokenExp) {
        ApplicationFramework.getInstance().writeLong("tokenExp", tokenExp);
    }

    public void saveUser(@Nullable User user) {
        // JsonUtil serializes the user, and logout passes null here to clear it.
        ApplicationFramework.getInstance().writeString("user", JsonUtil.toString(user));
    }

    public void refreshUser(@NonNull IFramework framework, @Nullable IRequestCallback<User> callback) {
        // isAuthorized may log the user out first when the token has expired.
        if (isAuthorized()) {
            clearUserCallback();
            // A null callback is still wrapped, so getUserCallback returns null and the result is
            // only saved.
            userCallback = new WeakReference<IRequestCallback<User>>(callback);
            LoaderHelper.makeStringExecutor().request(ApiUrls.getUserInfoUrl()).execute(framework, userInfoCallback);
        } else if (callback != null) {
            // When not authorized, the caller gets a failure at once, with null arguments, and no
            // request is sent.
            callback.onFailure(null, null);
        }
    }

    public final AuthorizeStatus getAuthorizeStatus() {
        User user = this.getUser();

        if (user == null) {
            return AuthorizeStatus.Unauthorized;
        } else {
            // Both values are in seconds. With expire 1000, a now of 1000 is still Authorized and
            // a now of 1001 is expired.
            long now = System.currentTimeMillis() / 1000,
                    expire = getTokenExp();

            if (now > expire) {
                // Expiry clears the stored user and password, so later calls return Unauthorized
                // instead of AuthorizeExpired.
                this.logout();

                return AuthorizeStatus.AuthorizeExpired;
            } else {
                return AuthorizeStatus.Authorized;
            }
        }
    }
}
