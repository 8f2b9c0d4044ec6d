/*
 * A JUnit rule that, before each test, resets the app's statics, starts a chat server and an API
 * server, gives the API the chat room's address, puts the API's URL in the tv.douyu.api.host
 * system property and puts the device on Wi-Fi. After the test it clears that property and stops
 * both servers.
 */
package tv.douyu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.douyu.stub.ApiServer;
import tv.douyu.stub.ChatServer;

/**
 * Starts the API and chat stand-ins for a test and points the app at them, on Wi-Fi, after a fresh
 * start of the app's singletons.
 */
public class StandIns extends ExternalResource {
    public ApiServer api;
    public ChatServer chat;

    @Override
    protected void before() throws Throwable {
        Restart.app();
        chat = new ChatServer();
        api = new ApiServer();
        api.setChatServer(chat.getRoomAddress());
        System.setProperty("tv.douyu.api.host", api.getUrl());
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The network the device is on: TYPE_WIFI, TYPE_MOBILE, or -1 for none.
     */
    public static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A negative type leaves no active network at all; any other type is reported as a
        // connected, available network of that type.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The API back after it was stopped: a new stand-in, which the app now asks.
     */
    public void restartApi() throws java.io.IOException {
        // Only the API server is replaced while the chat server keeps running, so the new one is
        // linked to the same room and the property is written again with its URL.
        api.stop();
        api = new ApiServer();
        api.setChatServer(chat.getRoomAddress());
        System.setProperty("tv.douyu.api.host", api.getUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("tv.douyu.api.host");
        api.stop();
        chat.stop();
    }
}
