/*
 * Builds each screen's view and lifecycle: onCreate stacks the framework toolbar and the subclass
 * layout in a vertical LinearLayout, wraps them in a TransitionLayout, and plays the enter
 * transition read from the starting intent before any of the subclass hooks run. A connectivity
 * receiver lives from onCreate to onDestroy; it refreshes ConnectionHelper and passes the state to
 * onConnectionChange. Toasts, screen starts and delayed starts all go through this one instance,
 * so only one toast is up at a time and pending starts end with the screen. Attached
 * FragmentFramework instances register here, which lets sendDataToFragment address them by attach
 * index.
 */
package com.quamedor.easyapp.frameworks.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quamedor.easyapp.R;
import com.quamedor.easyapp.helpers.ConnectionHelper;
import com.quamedor.easyapp.widgets.transitions.TransitionLayout;
import com.quamedor.easyapp.widgets.transitions.TransitionOptions;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A screen of the framework: its own toolbar above the getLayoutId() layout, inside the
 * TransitionLayout that makeTransitionLayout() gives. onCreate binds the views and then calls the
 * hooks in this order: configActivity, acquireArguments, establishCallbacks, enquiryViews,
 * attachCallbacks, createMenu and startAction.
 */
public abstract class ActivityFramework extends AppCompatActivity implements IFramework, Toolbar.OnMenuItemClickListener {
    /**
     * Filled by FragmentFramework.onAttach and emptied by onDetach, so positions follow attach
     * order and shift down when an earlier fragment detaches.
     */
    private final List<FragmentFramework> fragments = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so startDelay runnables run
     * there, and onDestroy can drop every pending one.
     */
    private final Handler handler = new Handler();
    private TransitionLayout transitionLayout;
    private Toolbar toolbar;
    /**
     * The one toast this screen may show; it is null when none has been shown or after hideToast.
     */
    private Toast toast = null;
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ConnectionHelper is updated first, so onConnectionChange and anything reading
            // ConnectionHelper.isConnected() agree.
            ConnectionHelper.checkConnection(context);
            onConnectionChange(ConnectionHelper.isConnected());
        }
    };

    public abstract void acquireArguments(Intent intent);

    public abstract void establishCallbacks();

    public abstract void enquiryViews();

    public abstract void attachCallbacks();

    public abstract void configActivity();

    public abstract void createMenu();

    public abstract void startAction();

    /**
     * 0 means no layout below the toolbar.
     */
    public abstract int getLayoutId();

    /**
     * 0 means no toolbar menu.
     */
    public abstract int getToolbarMenuId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This hook runs before setContentView and before the toolbar field is set, so it must not
        // touch views or the toolbar methods.
        configActivity();
        // Seeds ConnectionHelper once, so the hooks below can read the connection state before any
        // broadcast arrives.
        ConnectionHelper.checkConnection(this);

        LinearLayout content = new LinearLayout(this);

        content.setOrientation(LinearLayout.VERTICAL);
        // The parent supplies layout params, but attachToRoot is false, so the Toolbar itself is
        // returned and added explicitly as the first child.
        toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.framework_toolbar, content, false);
        content.addView(toolbar);
        if (getLayoutId() != 0) {
            // With attachToRoot true the subclass layout's root goes straight under the toolbar in
            // the same vertical LinearLayout.
            getLayoutInflater().inflate(getLayoutId(), content, true);
        }
        // Subclasses can swap in another wrapper through makeTransitionLayout; exit() relies on
        // this field, so it is set once per onCreate.
        transitionLayout = makeTransitionLayout();
        transitionLayout.addView(content);
        setContentView(transitionLayout);
        // The enter options come from the extras that start(intent, options) put into the intent.
        transitionLayout.playEnter(TransitionOptions.from(getIntent()));
        // Binding after setContentView lets ButterKnife find both the toolbar and the subclass
        // views, so every hook below can use the bound fields.
        ButterKnife.bind(this);

        if (getToolbarMenuId() != 0) {
            toolbar.inflateMenu(getToolbarMenuId());
        }
        toolbar.setOnMenuItemClickListener(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Arguments are read before callbacks are built, and views are looked up before callbacks
        // are attached to them, so startAction runs last with everything wired.
        acquireArguments(getIntent());
        establishCallbacks();
        enquiryViews();
        attachCallbacks();
        createMenu();
        startAction();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no connection callback reaches a screen that is being torn down.
        unregisterReceiver(connectionReceiver);
        // A null token removes every pending startDelay runnable, so no screen starts after this
        // one is gone.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Override point for a subclassed TransitionLayout; it is called once in each onCreate.
     */
    protected TransitionLayout makeTransitionLayout() {
        return new TransitionLayout(this);
    }

    /**
     * Called when the network comes or goes, after ConnectionHelper has been brought up to date.
     */
    protected void onConnectionChange(boolean connected) {
    }

    /**
     * By default navigation behaves like the back button; a subclass may override this, for
     * example to call exit() and play the exit transition.
     */
    protected void onToolbarNavigationClick() {
        onBackPressed();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public IFramework getFramework() {
        return this;
    }

    // Toolbar
    public void setToolbarTitle(int resId) {
        toolbar.setTitle(resId);
    }

    public void setToolbarTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    /**
     * The listener is set again on every call and routes through onToolbarNavigationClick, so
     * overriding that one method changes every navigation click.
     */
    public void setToolbarNavigation(int iconResId) {
        toolbar.setNavigationIcon(iconResId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarNavigationClick();
            }
        });
    }

    public void enableDefaultToolbarNavigation() {
        setToolbarNavigation(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
    }

    /**
     * GONE rather than INVISIBLE, so the content below moves up into the toolbar's space.
     */
    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public boolean isToolbarShowing() {
        return toolbar.getVisibility() == View.VISIBLE;
    }

    // Toasts: one at a time, so a new one or hideToast cancels the last
    @Override
    public void showToast(int resId) {
        showToast(getString(resId), false);
    }

    @Override
    public void showToast(String text) {
        showToast(text, false);
    }

    @Override
    public void showToast(int resId, boolean longDuration) {
        showToast(getString(resId), longDuration);
    }

    @Override
    public void showToast(String text, boolean longDuration) {
        // Cancelling first makes rapid calls replace toasts rather than queue them.
        hideToast();
        toast = Toast.makeText(this, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void hideToast() {
        // The field is null after a cancel, so repeated calls do nothing.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    // Screens
    @Override
    public void start(Intent intent) {
        // With no options the system's default activity animation runs.
        start(intent, null);
    }

    /**
     * The started screen plays the transition itself, so the system's own is turned off.
     */
    @Override
    public void start(Intent intent, TransitionOptions options) {
        if (options != null) {
            // The options travel in the intent extras, where the new screen's onCreate reads them
            // with TransitionOptions.from.
            options.putInto(intent);
        }
        startActivity(intent);
        if (options != null) {
            // This must follow startActivity to replace the pending system animation; 0, 0 means
            // none.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startDelay(final Intent intent, final TransitionOptions options, long delay) {
        // Posted on this activity's handler so that onDestroy can drop it; the intent object is
        // captured as is, so changing it before the delay ends changes what starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(intent, options);
            }
        }, delay);
    }

    /**
     * Finishes the screen, after sliding it out if it slid in.
     */
    public void exit() {
        transitionLayout.playExit(new Runnable() {
            @Override
            public void run() {
                // finish runs only from the exit callback, so the screen stays up until playExit
                // calls back.
                finish();
                // Suppresses the system close animation, since the layout has already played its
                // own.
                overridePendingTransition(0, 0);
            }
        });
    }

    // Fragments, in the order they were attached
    void attachFragment(FragmentFramework fragment) {
        fragments.add(fragment);
    }

    void detachFragment(FragmentFramework fragment) {
        // Removes the first equal entry, and later indices move down by one.
        fragments.remove(fragment);
    }

    public int getFragmentCount() {
        return fragments.size();
    }

    /**
     * Hands the bundle to the index-th attached fragment. A fragment whose transaction is still
     * pending is attached first; an index past the attached fragments is ignored.
     */
    public void sendDataToFragment(int index, Bundle bundle) {
        // This must run on the main thread, for example right after two fragments are committed:
        // once both are attached, index 1 finds the second one.
        getSupportFragmentManager().executePendingTransactions();
        if (index < fragments.size()) {
            // The fragment queues the bundle if its view is not created yet, so data sent before
            // onCreateView is replayed there.
            fragments.get(index).receiveDataFromActivity(bundle);
        }
    }

    /**
     * Receives bundles from FragmentFramework.sendDataToActivity; by default it does nothing.
     */
    public void onReceiveDataFromFragment(Bundle bundle) {
    }
}
