package com.umeng.socialize.weixin.c;

import android.app.Activity;

/**
 * Stand-in for the social SDK: the activity the messaging app calls back after a share.
 */
public class a extends Activity {
}
