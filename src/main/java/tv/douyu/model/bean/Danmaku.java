/*
 * Plain mutable holder for one danmaku: its text, colour and self-sent flag, plus position, line,
 * start time, width and speed. Each field is read and written through a bare accessor with no
 * range checks.
 */
package tv.douyu.model.bean;

/**
 * One flying danmaku and its place on the overlay. It keeps identity equality, since it is a map
 * key and holds a line slot.
 */
public class Danmaku {

    private int color;
    private String content;
    private boolean selfSent;
    private float x;
    private float y;
    /**
     * Index of the line slot; nothing here keeps it within any number of lines.
     */
    private int line;
    private long startTime;
    private float length;//文字宽度
    /**
     * Width in pixels over speed in pixels per millisecond is the time the text takes to pass one
     * point: 300 px at 0.2 px/ms takes 1500 ms.
     */
    private float speed;//像素每毫秒

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
