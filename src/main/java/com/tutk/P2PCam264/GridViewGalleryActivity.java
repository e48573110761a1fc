package com.tutk.P2PCam264;

import android.app.Activity;

/**
 * Declared here so that the main screen's menu can name it; its own issue writes it.
 */
public class GridViewGalleryActivity extends Activity {
}
