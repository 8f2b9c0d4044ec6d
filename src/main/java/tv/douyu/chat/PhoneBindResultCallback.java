/*
 * Handles phone-binding responses with the same parsing as account binding, but reports
 * differently. A zero flag calls refresh on the controller's listener. A server-reported failure
 * passes bindPhoneFailureText plus the server message to addDanmaku, and a network failure passes
 * the connection-failure text there. Without a listener, responses are ignored.
 */
package tv.douyu.chat;

import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

class PhoneBindResultCallback implements IRequestCallback {
    final BindPhoneController controller;

    PhoneBindResultCallback(BindPhoneController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String url, Object result) {
        // The cast holds because bindPhone and bindPhoneOpen use a string executor.
        onPhoneBindResult(executor, url, (String) result);
    }

    @Override
    public void onFailure(IRequestExecutor executor, String key) {
        if (this.controller.listener != null) {
            this.controller.listener.addDanmaku(this.controller.connectionFailureText);
        }
    }

    public void onPhoneBindResult(IRequestExecutor executor, String key, String result) {
        ObjectResult objectResult = Parser.parseString(result, "result", "data", "data");
        if (this.controller.listener != null) {
            // Flag 0 is the only success case; every other flag is treated as a failure.
            if (objectResult.getFlag() == 0) {
                this.controller.listener.refresh();
            } else {
                // The server message follows the prefix directly, e.g. bindPhoneFailureText
                // immediately followed by the returned message.
                this.controller.listener.addDanmaku(this.controller.bindPhoneFailureText + objectResult.getMessage());
            }
        }
    }
}
