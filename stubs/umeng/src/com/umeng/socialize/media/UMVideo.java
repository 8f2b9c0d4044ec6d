package com.umeng.socialize.media;

/**
 * Stand-in for the social SDK: a video link to share, with its title and thumbnail.
 */
public class UMVideo {
    public final String url;
    public String title;
    public String thumbnail;

    public UMVideo(String url) {
        this.url = url;
    }

    public void b(String title) {
        this.title = title;
    }

    public void c(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
