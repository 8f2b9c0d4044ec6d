/*
 * Base for parse results. It holds the answer's flag and message, which Parser sets before it
 * fills the subclass's payload.
 */
package com.quamedor.easyapp.parsers;

/**
 * The envelope of an answer: flag 0 means success, and message is the server's reason otherwise.
 */
public abstract class Result {
    /**
     * Stays -1 until a flag is read, so an unparsed result never looks successful.
     */
    private int flag = -1;
    private String message = null;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
