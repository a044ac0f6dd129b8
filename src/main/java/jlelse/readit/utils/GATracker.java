/*
 * Reports screens and events to Google Analytics. Each call builds a tracker from the app's
 * tracking id and sends one hit.
 */
package jlelse.readit.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jlelse.feedly.Article;

/**
 * Sends screens, reads, sites and feedback to Google Analytics.
 */
public class GATracker {

    private static final String TRACKING_ID = "YOUR_TRACKING_ID";

    private static Tracker getTracker(Context context) {
        return GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
    }

    /**
     * Every event goes through here, so the callers below decide what category, action, label and
     * value mean.
     */
    private static void sendEvent(Context context, String category, String action, String label, long value) {
        getTracker(context).send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    }

    public static void trackActivity(Activity activity) {
        Tracker tracker = getTracker(activity);
        // The screen is named after the activity's simple class name, so renaming a class renames
        // its screen.
        tracker.setScreenName(activity.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackRead(Context context, Article article) {
        // The action is the source's title and the label is the article link.
        sendEvent(context, "read", article.origin.title, article.url, 0);
    }

    /**
     * rssLink is null for the home news; value tells a single site (1000) from home (1001).
     */
    public static void trackSite(Context context, String rssLink, int value) {
        // A null link is reported as the action "home".
        sendEvent(context, "site", rssLink == null ? "home" : rssLink, null, value);
    }

    public static void trackFeedback(Context context, String name, String email, String message) {
        // The action joins the name and email as name <email>, and the label carries the message.
        sendEvent(context, "feedback", name + " <" + email + ">", message, 0);
    }
}
