/*
 * Deferred splash step: starts the intent that MainActivity.createIntent builds, then calls the
 * activity's exit.
 */
package tv.douyu.lol.control.activity;

class SplashStartTask implements Runnable {
    private final SplashActivity activity;

    SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.start(MainActivity.createIntent(activity.getContext()));
        activity.exit();
    }
}
