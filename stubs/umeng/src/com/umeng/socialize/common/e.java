package com.umeng.socialize.common;

/**
 * Stand-in for the social SDK's background task: b() gives the result, a(result) receives it.
 */
public abstract class e {
    protected void a(Object result) {
    }

    protected abstract Object b();
}
