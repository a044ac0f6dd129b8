/*
 * Stand-in for the wearable support library's WearableActivity (com.google.android.support:wearable,
 * which no registry here serves): a plain Activity.
 */
package android.support.wearable.activity;

import android.app.Activity;

/**
 * Unlike the library's WearableActivity, this one has no ambient-mode methods such as
 * setAmbientEnabled.
 */
public class WearableActivity extends Activity {
}
