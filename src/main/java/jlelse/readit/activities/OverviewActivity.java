/*
 * An empty wearable activity with no behaviour of its own.
 */
package jlelse.readit.activities;

import android.support.wearable.activity.WearableActivity;

public class OverviewActivity extends WearableActivity {

}
