package com.tutk.P2PCam264.DELUX;

import android.app.Activity;

/**
 * The main screen. Declared here so that the splash can name it; the main-screen issue writes it.
 */
public class MultiViewActivity extends Activity {
}
