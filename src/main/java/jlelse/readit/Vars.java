/*
 * Keeps static state that screens share (the current news list, the watch lists and the main
 * activity). It also persists the own sites and the bookmarks as UTF-8 Gson JSON files. Every
 * getter reads its whole file again and every setter rewrites it, so each change is a
 * read-modify-write of the full list. Login and display settings live in the default
 * SharedPreferences. The File fields must be assigned before any file method runs; until then
 * reads give empty lists and writes are lost.
 */
package jlelse.readit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.async.Action;
import com.aokyu.dev.pocket.AccessToken;
import com.aokyu.dev.pocket.ConsumerKey;
import com.aokyu.dev.pocket.PocketClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jsoup.safety.Whitelist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jlelse.feedly.Article;
import jlelse.feedly.Feed;
import jlelse.readit.activities.MainActivity;

/**
 * The app's shared state, the own sites and bookmarks files, and the preferences.
 */
public class Vars {

    /**
     * pluginsFile holds the own sites and bookmarksFile holds the bookmarks.
     */
    public static File readitFolder, cacheFolder, bookmarksFile, pluginsFile;
    public static MainActivity mainActivity;

    // The list that the news screen shows; the read screen takes its article by position from it.
    public static List<Article> items = new ArrayList<>();
    /**
     * rssLink is the single feed that MixLoader loads while plugin is true.
     */
    public static String appName, rssLink;
    public static boolean plugin;

    public static ConsumerKey consumerKey = new ConsumerKey("00000-YOUR_POCKET_CONSUMER_KEY");
    public static PocketClient pocketClient = new PocketClient(consumerKey);
    public static Whitelist whitelist = Whitelist.basic();

    // Watch: the client, and the list that the phone sent as parallel lists.
    public static GoogleApiClient googleApiClient;
    /**
     * The same index across these lists describes the same article.
     */
    public static ArrayList<String> titles, urls, times, origins;
    public static ArrayList<Boolean> saved;
    // Phone: the articles last sent to the watch.
    public static List<Article> wearArticles;

    /**
     * A readit.feedly system property overrides the feedly host, and without it the public cloud
     * address is used. Callers append the /v3 path, so the value carries no trailing slash.
     */
    public static String getFeedlyAddress() {
        return System.getProperty("readit.feedly", "https://cloud.feedly.com");
    }

    public static String getReadabilityAddress() {
        return System.getProperty("readit.readability", "http://readability.com");
    }

    /**
     * Returns a new empty list when the file is null or absent, when parsing throws, or when Gson
     * returns null, as it does for an empty file. The caller can therefore always add to the
     * result.
     */
    private static <T> List<T> read(File file, Type type) {
        if (file != null && file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                List<T> list = new Gson().fromJson(reader, type);
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Truncates the file and rewrites it in full. A failure is only printed, so the caller can't
     * tell that the data wasn't saved.
     */
    private static void write(File file, Object object) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(object, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Feed> getSites() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Feed
        // objects rather than maps.
        return read(pluginsFile, new TypeToken<List<Feed>>() {}.getType());
    }

    public static void setSites(List<Feed> sites) {
        write(pluginsFile, sites);
    }

    public static List<Article> getBookmarks() {
        return read(bookmarksFile, new TypeToken<List<Article>>() {}.getType());
    }

    public static void setBookmarks(List<Article> bookmarks) {
        write(bookmarksFile, bookmarks);
    }

    public static List<String> getAllBookmarkedLinks() {
        List<String> links = new ArrayList<>();
        for (Article article : getBookmarks()) {
            links.add(article.url);
        }
        return links;
    }

    /**
     * Stores the bookmark and, while a Pocket account is linked, saves its URL there too.
     */
    public static void addBookmark(Context context, final Article article) {
        List<Article> bookmarks = getBookmarks();
        // There is no duplicate check. Adding the same link twice stores two entries, and
        // removeBookmarkByLink later removes both together.
        bookmarks.add(article);
        setBookmarks(bookmarks);
        // The local file is written first, so the bookmark stays even if the Pocket call fails.
        // The upload needs both a token and a username to be stored.
        if (getAccessToken(context) != null && getUsername(context) != null) {
            final AccessToken accessToken = new AccessToken(getAccessToken(context), getUsername(context));
            // Runs the Pocket add off the main thread through the async library, under the id
            // "pocket".
            new Action<Object>() {
                @NonNull
                @Override
                public String id() {
                    return "pocket";
                }

                @Nullable
                @Override
                protected Object run() throws InterruptedException {
                    pocketClient.add(accessToken, article.url);
                    return null;
                }
            }.execute();
        }
    }

    public static void removeBookmarkByLink(Context context, String link) {
        List<Article> bookmarks = getBookmarks();
        // Walks backwards so that removing index i doesn't shift the entries not yet checked.
        // Every entry with that url is removed, and link must not be null.
        for (int i = bookmarks.size() - 1; i >= 0; i--) {
            if (link.equals(bookmarks.get(i).url)) {
                bookmarks.remove(i);
            }
        }
        setBookmarks(bookmarks);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("username", null);
    }

    public static void setUsername(Context context, String username) {
        prefs(context).edit().putString("username", username).apply();
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString("access_token", null);
    }

    public static void setAccessToken(Context context, String accessToken) {
        prefs(context).edit().putString("access_token", accessToken).apply();
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        prefs(context).edit().putBoolean("first_launch", firstLaunch).apply();
    }

    // The keys of SettingsFragment's preferences.
    public static int getTextSize(Context context) {
        // The size is stored as a string and parsed, with 16 as the default. A stored value that
        // isn't an integer throws NumberFormatException.
        return Integer.parseInt(prefs(context).getString("text_size", "16"));
    }

    public static boolean loadImages(Context context) {
        return prefs(context).getBoolean("load_images", true);
    }
}
