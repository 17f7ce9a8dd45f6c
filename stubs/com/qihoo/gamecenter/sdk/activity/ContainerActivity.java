/*
 * Stand-in for the 360 game SDK's screen host, which is not to be had here: it shows nothing.
 * Matrix starts it for each SDK screen and answers in its place.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
