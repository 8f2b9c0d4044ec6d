/*
 * Runs a URL through the app's string executor and blocks the test thread with Wait.until until
 * either callback sets the done flag. It then returns the body, or null after a failure. framework
 * supplies the IFramework that execute takes: a dynamic proxy whose only real answer is the
 * application context.
 */
package tv.douyu;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * String requests made as the app makes them.
 */
public final class Requests {
    /**
     * The body a string request brings back, or null when it failed.
     */
    public static String get(String url) {
        // One-element arrays let the anonymous callback store results that this method then reads.
        final String[] answer = new String[1];
        final boolean[] done = new boolean[1];

        LoaderHelper.makeStringExecutor().request(url).execute(framework(), new IRequestCallback<String>() {
            @Override
            public void onSuccess(IRequestExecutor<String> executor, String tag, String result) {
                answer[0] = result;
                done[0] = true;
            }

            @Override
            public void onFailure(IRequestExecutor<String> executor, String tag) {
                // Failure sets only done, so answer stays null and null is returned.
                done[0] = true;
            }
        });
        Wait.until(() -> done[0]);

        return answer[0];
    }

    /**
     * A framework that gives the application as its context and does nothing else.
     */
    public static IFramework framework() {
        // Every method other than getContext returns null.
        return (IFramework) Proxy.newProxyInstance(IFramework.class.getClassLoader(), new Class[]{IFramework.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null);
    }
}
