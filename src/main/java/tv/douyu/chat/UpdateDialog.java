/*
 * Shows an update prompt built from an Update bean and, when it closes, reports true only if a
 * forced update closed without confirmation. show records the download URL and force flag, builds
 * the dialog once and fills its views. Confirming opens the URL with an ACTION_VIEW intent and
 * marks the state as confirmed. onDismiss passes the result to the ExitListener, and release drops
 * the framework reference and the dialog.
 */
package tv.douyu.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.utils.LogUtil;

import java.lang.ref.WeakReference;

import tv.douyu.library.R;
import tv.douyu.model.bean.Update;

public class UpdateDialog extends MaterialDialog.ButtonCallback implements DialogInterface.OnDismissListener {
    private static final int STATE_CONFIRMED = 1;
    private static final int STATE_DISMISSED = 2;
    private TextView contentView;
    private TextView sizeView;
    private TextView versionView;
    private MaterialDialog dialog = null;
    private ExitListener dismissListener = null;
    private boolean forceUpdate;
    private String downloadUrl;
    /**
     * state is reset to 0 by each show and set to STATE_CONFIRMED only when onPositive finds a
     * live framework.
     */
    private int state = 0;
    private WeakReference<IFramework> frameworkRef;

    public UpdateDialog(IFramework framework) {
        frameworkRef = new WeakReference<>(framework);
    }

    public void release() {
        frameworkRef.clear();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            // Example: with force_update 1 and the dialog closed without the positive button this
            // gives true; after a confirmed click, or for an optional update, it gives false.
            dismissListener.onUpdateDismissed(forceUpdate && state != STATE_CONFIRMED);
        }
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        IFramework framework = frameworkRef.get();

        LogUtil.e("update", downloadUrl);
        if (framework != null) {
            // State is marked only when the intent can be started; if the framework is gone, a
            // later dismissal of a forced update still reports true.
            state = STATE_CONFIRMED;
            framework.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        }
    }

    public void setDismissListener(ExitListener listener) {
        dismissListener = listener;
    }

    public void show(Update update) {
        downloadUrl = update.getDown_url();
        forceUpdate = update.getForce_update() == 1;
        // The reset keeps an earlier confirmation from carrying over into this showing.
        state = 0;
        initDialog();
        if (dialog != null) {
            versionView.setText(update.getVersion());
            contentView.setText(update.getUpdate_content());
            sizeView.setText(update.getFilesize() + "mb");
            // Because the dialog is built once and reused, the negative button's visibility is set
            // on every show to match the current force flag.
            if (forceUpdate) {
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.INVISIBLE);
            } else {
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
            }
            // Touching outside does not close the dialog, so a forced update cannot be skipped
            // that way.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void initDialog() {
        // The dialog and its three TextViews are created only on the first call with a live
        // framework; later calls reuse them, so the negative text added here follows the first
        // update's force flag.
        if (dialog == null) {
            IFramework framework = frameworkRef.get();

            if (framework != null) {
                View contentView = LayoutInflater.from(framework.getContext()).inflate(R.layout.dialog_update, null,
                                                                                       false);
                MaterialDialog.Builder builder;

                this.contentView = (TextView) contentView.findViewById(R.id.update_content);
                sizeView = (TextView) contentView.findViewById(R.id.update_size);
                versionView = (TextView) contentView.findViewById(R.id.update_version);
                builder = new MaterialDialog.Builder(framework.getContext()).title(R.string
                                                                                           .setting_support_check_update_available)
                                                                            .customView(contentView, true)
                                                                            .positiveText(R.string.app_ok)
                                                                            .callback(this)
                                                                            .dismissListener(this);
                if (!forceUpdate) {
                    builder.negativeText(R.string.app_cancel);
                }
                dialog = builder.build();
            }
        }
    }

    public interface ExitListener {
        void onUpdateDismissed(boolean update);
    }
}
