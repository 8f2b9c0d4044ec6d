/*
 * Deferred task that shows the side panels while hiding the toolbar and animating the controller
 * out.
 */
package tv.douyu.lol.control.activity;

class RoomHideToolbarTask implements Runnable {
    private final RoomActivity activity;

    RoomHideToolbarTask(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showPanels(true);
        activity.hideToolbar();
        activity.animateControllerOut(true);
    }
}
