package com.umeng.socialize.sso;

/**
 * Stand-in for the social SDK: the Sina sign-in handler.
 */
public class i extends t {
    public i() {
        super(5659);
    }
}
