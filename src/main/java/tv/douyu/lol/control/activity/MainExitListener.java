/*
 * Receives the update dialog's dismissal and closes the main activity only when the dialog reports
 * doExit as true; false leaves it running.
 */
package tv.douyu.lol.control.activity;

import tv.douyu.chat.UpdateDialog;

class MainExitListener implements UpdateDialog.ExitListener {
    final MainActivity activity;

    MainExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateDismissed(boolean doExit) {
        if (doExit) {
            activity.exit();
        }
    }
}
