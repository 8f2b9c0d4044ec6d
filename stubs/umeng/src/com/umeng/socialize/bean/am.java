package com.umeng.socialize.bean;

/**
 * Stand-in for the social SDK: what is being shared.
 */
public class am {
}
