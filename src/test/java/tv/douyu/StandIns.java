package tv.douyu;

import org.junit.rules.ExternalResource;

import tv.douyu.stub.ApiServer;

/**
 * Starts the API stand-in for a test and points the app at it, after a fresh start of the app's
 * singletons.
 */
public class StandIns extends ExternalResource {
    public ApiServer api;

    @Override
    protected void before() throws Throwable {
        Restart.app();
        api = new ApiServer();
        System.setProperty("tv.douyu.api.host", api.getUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("tv.douyu.api.host");
        api.stop();
    }
}
