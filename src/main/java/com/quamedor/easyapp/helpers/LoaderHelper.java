/*
 * Factory for the three request executors. Each call returns a fresh, idle executor that the
 * caller sets up with its request method and then executes.
 */
package com.quamedor.easyapp.helpers;

import com.quamedor.easyapp.requests.executors.BinaryExecutor;
import com.quamedor.easyapp.requests.executors.ImageExecutor;
import com.quamedor.easyapp.requests.executors.StringExecutor;

/**
 * A new executor on every call, so a caller can keep it to cancel it.
 */
public class LoaderHelper {
    public static StringExecutor makeStringExecutor() {
        return new StringExecutor();
    }

    public static BinaryExecutor makeBinaryExector() {
        return new BinaryExecutor();
    }

    public static ImageExecutor makeImageExecutor() {
        return new ImageExecutor();
    }
}
