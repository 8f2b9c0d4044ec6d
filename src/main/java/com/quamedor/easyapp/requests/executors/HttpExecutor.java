/*
 * Base of the request executors. execute hands the download to a shared cached thread pool, and
 * the subclass's convert turns the bytes into T on that worker. The outcome is then posted back to
 * the main looper. There, unless cancel was called, onResult runs first and then the callback. A
 * null from convert, an IOException or a runtime exception counts as failure. The executing,
 * cancelled and connection fields are volatile because the worker, the main thread and cancel all
 * touch them.
 */
package com.quamedor.easyapp.requests.executors;

import android.os.Handler;
import android.os.Looper;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP GET on a worker thread. The body is turned into T there, and the callback runs on the
 * main thread. No answer, an HTTP error or a body that does not convert ends in onFailure.
 */
abstract class HttpExecutor<T> implements IRequestExecutor<T> {
    private static final ExecutorService workers = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT = 15000;
    /**
     * Set by the subclass's request method before execute, and read once when execute starts.
     */
    String url;
    private volatile boolean executing = false;
    /**
     * Never cleared, so a cancelled executor delivers nothing on later runs either; get a new one
     * instead.
     */
    private volatile boolean cancelled = false;
    private volatile HttpURLConnection connection = null;

    /**
     * Runs on the worker; an IOException means the body is not a T.
     */
    abstract T convert(byte[] body) throws IOException;

    /**
     * Hook for subclasses. It is called on the main thread with the result, or with null, before
     * the callback.
     */
    void onResult(T result) {
    }

    public void execute(IFramework framework, final IRequestCallback<T> callback) {
        // Captured now, so changing url after execute changes neither this run's address nor its
        // tag.
        final String tag = url;

        executing = true;
        workers.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;

                try {
                    result = convert(download(tag));
                } catch (IOException | RuntimeException e) {
                    result = null;
                }
                final T done = result;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, so a download that finishes after cancel is
                        // dropped without onResult or the callback.
                        if (!cancelled) {
                            executing = false;
                            onResult(done);
                            if (callback != null) {
                                if (done != null) {
                                    callback.onSuccess(HttpExecutor.this, tag, done);
                                } else {
                                    callback.onFailure(HttpExecutor.this, tag);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private byte[] download(String address) throws IOException {
        connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // Any code outside 200 to 299 fails, e.g. 404 or 304, while a 204 succeeds with an
            // empty body.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;

                while ((count = input.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }

                return output.toByteArray();
            }
        } finally {
            // Runs on success and failure alike, releasing the connection that cancel may also
            // disconnect.
            connection.disconnect();
        }
    }

    @Override
    public boolean isExecuting() {
        return executing;
    }

    @Override
    public void cancel() {
        cancelled = true;
        executing = false;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
