/*
 * Stand-in for discreet-app-rate (fr.nicolaspomepuy.discreetapprate), which no registry here serves:
 * it counts the launches and, from the tenth on, offers once, in a small bar, to rate the app in the
 * store.
 */
package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * The launch threshold and the bar's text are fixed here, whereas the library's AppRate takes
 * options such as initialLaunchCount before checkAndShow.
 */
public class AppRate {

    private static final int LAUNCHES = 10;
    private final Activity activity;

    private AppRate(Activity activity) {
        this.activity = activity;
    }

    public static AppRate with(Activity activity) {
        return new AppRate(activity);
    }

    public void checkAndShow() {
        SharedPreferences prefs = activity.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        int launches = prefs.getInt("launches", 0) + 1;
        boolean offer = launches >= LAUNCHES && !prefs.getBoolean("offered", false);
        prefs.edit().putInt("launches", launches).putBoolean("offered", prefs.getBoolean("offered", false) || offer).apply();
        if (offer) {
            Snackbar.make(activity.findViewById(android.R.id.content), "Do you like this app?", Snackbar.LENGTH_LONG)
                    .setAction("Rate", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
        }
    }
}
