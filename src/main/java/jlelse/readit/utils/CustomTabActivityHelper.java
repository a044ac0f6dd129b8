/*
 * Opens links in a browser's custom tab when a browser that supports one is installed, and
 * otherwise hands them to a fallback the caller supplies.
 */
package jlelse.readit.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;

public class CustomTabActivityHelper {

    /**
     * Opens the uri in a custom tab of the first browser that supports them, else hands it to the
     * fallback.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        PackageManager packageManager = activity.getPackageManager();
        // Lists every activity that can view an http address. It takes the first one, in the
        // package manager's order, whose package also offers the custom tabs service.
        for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)) {
            Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(info.activityInfo.packageName);
            if (packageManager.resolveService(service, 0) != null) {
                // Pinning the package makes the tab open in that browser rather than in one the
                // system picks.
                customTabsIntent.intent.setPackage(info.activityInfo.packageName);
                customTabsIntent.launchUrl(activity, uri);
                return;
            }
        }
        // Reached only when no browser offers the service; fallback must not be null.
        fallback.openUri(activity, uri);
    }

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
