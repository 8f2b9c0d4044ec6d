/*
 * Handles account-binding responses for a BindPhoneController. A reply is parsed, and a zero flag
 * calls pause on the controller's listener, while any other flag opens the failure text with the
 * server message appended. A network failure opens the connection-failure text. When no listener
 * is set, results are ignored.
 */
package tv.douyu.chat;

import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

class BindResultCallback implements IRequestCallback {
    final BindPhoneController controller;

    BindResultCallback(BindPhoneController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String url, Object result) {
        // The cast holds because the controller issues this request through a string executor.
        onBindResult(executor, url, (String) result);
    }

    @Override
    public void onFailure(IRequestExecutor executor, String url) {
        if (this.controller.listener != null) {
            this.controller.listener.open(this.controller.connectionFailureText);
        }
    }

    public void onBindResult(IRequestExecutor executor, String url, String result) {
        ObjectResult objectResult = Parser.parseString(result, "result", "data", "data");
        if (this.controller.listener != null) {
            // Only flag 0 counts as success; any other value reports failure.
            if (objectResult.getFlag() == 0) {
                this.controller.listener.pause();
            } else {
                // The message is appended directly, e.g. bindFailureText followed by the server
                // message with no separator between them.
                this.controller.listener.open(this.controller.bindFailureText + objectResult.getMessage());
            }
        }
    }
}
