/*
 * Checks the user session's authorization status and, when asked, shows a confirm/cancel dialog
 * explaining an unauthorized or expired login. Pressing the positive button hands the framework to
 * the subclass's onAuthorize. The framework is held weakly; once it is collected, no dialog is
 * built and positive clicks do nothing. The dialog is built lazily, reused across checks, and
 * discarded by dismissDialog so the next check builds a new one.
 */
package tv.douyu.chat;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.IFramework;

import java.lang.ref.WeakReference;

import tv.douyu.library.R;
import tv.douyu.model.enumeration.AuthorizeStatus;
import tv.douyu.user.UserSession;

public abstract class AuthorizeDialog extends MaterialDialog.ButtonCallback {
    private String expiredText;
    /**
     * A weak reference lets the framework be collected while this callback lives; getFramework
     * then yields null.
     */
    private WeakReference<IFramework> frameworkRef = null;
    private MaterialDialog dialog = null;
    private String unauthorizedText;

    public AuthorizeDialog(IFramework framework) {
        Context context = framework.getContext();
        this.frameworkRef = new WeakReference<>(framework);
        // Both messages are resolved once here, so later checks only swap the content text.
        this.unauthorizedText = context.getString(R.string.login_unauthorized);
        this.expiredText = context.getString(R.string.login_authorize_expired);
    }

    private void showDialog() {
        IFramework framework = getFramework();
        // The dialog is built at most once; if the framework is gone it stays null, and
        // checkAuthorized falls back to a plain status check.
        if (framework != null && this.dialog == null) {
            this.dialog = new MaterialDialog.Builder(framework.getContext())
                    .title(R.string.login_submit)
                    .positiveText(R.string.app_ok)
                    .negativeText(R.string.app_cancel)
                    .callback(this)
                    .build();
        }
    }

    private IFramework getFramework() {
        // Yields null both when no reference was set and when the referent has been collected.
        return this.frameworkRef == null ? null : this.frameworkRef.get();
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        IFramework framework = getFramework();
        // Skips the subclass hook if the framework was collected while the dialog was open.
        if (framework != null) {
            onAuthorize(framework);
        }
    }

    protected abstract void onAuthorize(IFramework framework);

    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Clearing the field lets the next showDialog call build a new dialog.
            this.dialog = null;
        }
    }

    // With a dialog available, only the unauthorized and expired states are reported as not authorized.
    public boolean checkAuthorized(boolean showDialog) {
        boolean result = true;
        AuthorizeStatus authorizeStatus = UserSession.getInstance().getAuthorizeStatus();
        if (showDialog) {
            showDialog();
            if (this.dialog != null) {
                switch (authorizeStatus) {
                    case Unauthorized:
                        this.dialog.setContent(this.unauthorizedText);
                        this.dialog.show();
                        result = false;
                        break;
                    case AuthorizeExpired:
                        this.dialog.setContent(this.expiredText);
                        this.dialog.show();
                        result = false;
                        break;
                    // Any other status, e.g. Authorized, leaves result true and the dialog hidden.
                    default:
                        break;
                }
            } else if (authorizeStatus != AuthorizeStatus.Authorized) {
                result = false;
            }
        } else if (authorizeStatus != AuthorizeStatus.Authorized) {
            result = false;
        }
        return result;
    }
}
