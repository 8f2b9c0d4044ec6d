/*
 * Shows the crash message as a long, centred toast on its own thread and logs it. Looper.prepare
 * gives the thread the message queue that Toast needs, and Looper.loop then blocks, so the thread
 * never ends by itself.
 */
package tv.douyu.user;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

class CrashToastTask implements Runnable {
    final CrashHandler crashHandler;
    final Context context;
    final String message;

    CrashToastTask(CrashHandler crashHandler, Context context, String message) {
        this.crashHandler = crashHandler;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(context, "程序出错，即将退出:\r\n" + message,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Log.e(null, message);
        Looper.loop();
    }
}
