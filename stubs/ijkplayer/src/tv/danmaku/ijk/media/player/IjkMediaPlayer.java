package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

/**
 * Stand-in for ijkplayer, which decodes with native libraries that can't be had here. It renders
 * nothing, but plays a stream as far as its listeners can tell: it opens the data source over
 * HTTP on a worker thread, reports prepared and the video size from the stream's first line
 * ("width x height", as the API stand-in serves it), buffering until data flows, completion when
 * the stream ends and an error when it can't be had. Listeners are called on the thread that made
 * the player.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final int MEDIA_ERROR_IJK_PLAYER = -10000, MEDIA_ERROR_IO = -1004;
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener sizeListener;
    private String dataSource;
    private volatile boolean released = false;
    private volatile boolean started = false;
    private volatile HttpURLConnection connection;

    public void setLogEnabled(boolean enabled) {
    }

    public void setOverlayFormat(int format) {
    }

    public void setAvOption(AvFormatOption_HttpDetectRangeSupport option) {
    }

    public void setFrameDrop(int frameDrop) {
    }

    public void setMediaCodecEnabled(boolean enabled) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * The holder is ignored and nothing is drawn, whereas ijkplayer renders the video onto it.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        // Only http and https URLs are accepted, while ijkplayer also plays local files.
        if (path == null || !path.matches("https?://.+")) {
            throw new IOException("unsupported data source: " + path);
        }
        dataSource = path;
    }

    public void prepareAsync() {
        new Thread("IjkMediaPlayer") {
            @Override
            public void run() {
                play();
            }
        }.start();
    }

    public void start() {
        started = true;
        post(new Runnable() {
            @Override
            public void run() {
                infoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
            }
        });
    }

    public void stop() {
        // Stopping releases the player here, so no listener fires after it; in ijkplayer stop
        // halts playback and leaves release to the caller.
        release();
    }

    public void release() {
        released = true;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void play() {
        try {
            connection = (HttpURLConnection) new URL(dataSource).openConnection();
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            StringBuilder header = new StringBuilder();
            int c;

            while ((c = input.read()) > 0 && c != '\n') {
                header.append((char) c);
            }
            final String[] size = header.toString().split("x");

            post(new Runnable() {
                @Override
                public void run() {
                    preparedListener.onPrepared(IjkMediaPlayer.this);
                    sizeListener.onVideoSizeChanged(IjkMediaPlayer.this, Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()), 1, 1);
                }
            });
            byte[] buffer = new byte[4096];
            boolean flowing = false;

            while (input.read(buffer) >= 0) {
                if (started && !flowing) {
                    flowing = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            infoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                        }
                    });
                }
            }
            // Completion follows the end of the download, not of playback time, as it would in
            // ijkplayer.
            post(new Runnable() {
                @Override
                public void run() {
                    completionListener.onCompletion(IjkMediaPlayer.this);
                }
            });
        } catch (IOException | RuntimeException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_IJK_PLAYER, MEDIA_ERROR_IO);
                }
            });
        }
    }

    /**
     * Nothing is reported once the player is released.
     */
    private void post(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    callback.run();
                }
            }
        });
    }
}
