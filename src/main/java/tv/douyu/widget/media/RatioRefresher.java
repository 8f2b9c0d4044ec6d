/*
 * Runnable that reapplies a VideoView's stored screen ratio whenever the queue runs it.
 */
package tv.douyu.widget.media;

class RatioRefresher implements Runnable {
    final VideoView videoView;

    RatioRefresher(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.reapplyRatio();
    }
}
