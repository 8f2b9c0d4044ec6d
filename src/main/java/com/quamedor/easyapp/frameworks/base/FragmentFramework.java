/*
 * Gives fragments the same hook lifecycle as the screens, and sends toasts and screen starts to
 * the host ActivityFramework; they are dropped when the host is not one or the fragment is
 * detached. Bundles from the activity are queued in pendingData until onCreateView has run the
 * hooks, then replayed in arrival order, and viewReady tracks whether the view exists. onResume
 * uses refreshTime and lastRefresh to decide whether a return to the fragment reruns onRefresh,
 * which defaults to startAction.
 */
package com.quamedor.easyapp.frameworks.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.widgets.transitions.TransitionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment of the framework. onCreateView inflates getLayoutId() and calls acquireArguments,
 * establishCallbacks, enquiryViews and attachCallbacks; startAction follows once the activity is
 * created. While attached it is one of its ActivityFramework's fragments, in attach order.
 */
public abstract class FragmentFramework extends Fragment implements IFramework {
    /**
     * Set by onCreateView and used by findViewById; onDestroyView does not clear it.
     */
    private View root = null;
    /**
     * False before onCreateView has finished the hooks and after onDestroyView;
     * receiveDataFromActivity queues bundles while it is false.
     */
    private boolean viewReady = false;
    private final List<Bundle> pendingData = new ArrayList<>();
    /**
     * -1 turns refresh-on-return off until setRefreshTime sets zero or more.
     */
    private long refreshTime = -1;
    /**
     * The uptimeMillis of the first resume or of the last refresh, and -1 until the first resume.
     */
    private long lastRefresh = -1;

    public FragmentFramework() {
    }

    /**
     * With retainInstance the fragment outlives its activity's re-creation.
     */
    public FragmentFramework(boolean retainInstance) {
        setRetainInstance(retainInstance);
    }

    public abstract void acquireArguments(Bundle arguments);

    public abstract void establishCallbacks();

    public abstract void enquiryViews();

    public abstract void attachCallbacks();

    public abstract void startAction();

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that is an ActivityFramework keeps a fragment list; other hosts are skipped.
        if (getActivity() instanceof ActivityFramework) {
            ((ActivityFramework) getActivity()).attachFragment(this);
        }
    }

    @Override
    public void onDetach() {
        // Done before super.onDetach, while getActivity() still returns the host.
        if (getActivity() instanceof ActivityFramework) {
            ((ActivityFramework) getActivity()).detachFragment(this);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned root to the container
        // itself.
        root = inflater.inflate(getLayoutId(), container, false);
        // getArguments is null for a fragment made without setArguments, so acquireArguments must
        // allow null.
        acquireArguments(getArguments());
        establishCallbacks();
        enquiryViews();
        attachCallbacks();
        // Set only after the hooks, so replayed data finds the views that enquiryViews looked up.
        viewReady = true;
        for (Bundle bundle : pendingData) {
            onReceiveDataFromActivity(bundle);
        }
        // Cleared after the replay, so a later re-creation of the view does not deliver the same
        // bundles again.
        pendingData.clear();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity's onCreate is done, after this fragment's view hooks.
        startAction();
    }

    /**
     * On a return to the fragment, onRefresh runs when refreshTime ms have passed since the first
     * showing or the last refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        long now = SystemClock.uptimeMillis();

        // For example, with refreshTime 60000, the first resume at t=0 stores 0, a return at 30000
        // does nothing, and a return at 70000 refreshes and stores 70000.
        if (lastRefresh < 0) {
            lastRefresh = now;
        } else if (refreshTime >= 0 && now - lastRefresh >= refreshTime) {
            lastRefresh = now;
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Bundles that arrive between this call and the next onCreateView are queued again.
        viewReady = false;
        super.onDestroyView();
    }

    /**
     * How long after a refresh coming back to the fragment refreshes it again; 0 means every time,
     * and a negative time never.
     */
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    protected void onRefresh() {
        startAction();
    }

    @Override
    public View findViewById(int id) {
        // Null before the first onCreateView.
        return root != null ? root.findViewById(id) : null;
    }

    void receiveDataFromActivity(Bundle bundle) {
        if (viewReady) {
            onReceiveDataFromActivity(bundle);
        } else {
            // Bundles are kept in the order they arrive.
            pendingData.add(bundle);
        }
    }

    public void onReceiveDataFromActivity(Bundle bundle) {
    }

    public void sendDataToActivity(Bundle bundle) {
        ActivityFramework activity = getFrameworkActivity();

        if (activity != null) {
            activity.onReceiveDataFromFragment(bundle);
        }
    }

    private ActivityFramework getFrameworkActivity() {
        // Also null while detached, because getActivity() is then null and fails the instanceof.
        return getActivity() instanceof ActivityFramework ? (ActivityFramework) getActivity() : null;
    }

    // The rest goes to the host activity
    @Override
    public void showToast(int resId) {
        showToast(resId, false);
    }

    @Override
    public void showToast(String text) {
        showToast(text, false);
    }

    @Override
    public void showToast(int resId, boolean longDuration) {
        // A toast from a fragment that has no framework host is dropped without notice.
        if (getFrameworkActivity() != null) {
            getFrameworkActivity().showToast(resId, longDuration);
        }
    }

    @Override
    public void showToast(String text, boolean longDuration) {
        if (getFrameworkActivity() != null) {
            getFrameworkActivity().showToast(text, longDuration);
        }
    }

    @Override
    public void hideToast() {
        if (getFrameworkActivity() != null) {
            getFrameworkActivity().hideToast();
        }
    }

    @Override
    public void start(Intent intent) {
        start(intent, null);
    }

    @Override
    public void start(Intent intent, TransitionOptions options) {
        if (getFrameworkActivity() != null) {
            getFrameworkActivity().start(intent, options);
        }
    }

    @Override
    public void startDelay(Intent intent, TransitionOptions options, long delay) {
        if (getFrameworkActivity() != null) {
            getFrameworkActivity().startDelay(intent, options, delay);
        }
    }
}
