/*
 * Supplies candidate feeds from two sources: a feedly search over the network and a bundled JSON
 * of default groups. Both methods return null on any failure rather than throwing.
 */
package jlelse.readit.loader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.List;

import jlelse.feedly.Feed;
import jlelse.readit.Vars;
import jlelse.readit.utils.Utils;

/**
 * The feeds that can be added: feedly's search, and the default groups of default_feeds.json.
 */
public class SiteReader {

    /**
     * The feeds that feedly finds for the query, or null when the search fails.
     */
    public List<Feed> getSearchItems(String query) {
        try {
            // If the download yields null, Gson returns null and reading results throws, which the
            // catch turns into null.
            String json = Utils.stringFromWeb(Vars.getFeedlyAddress() + "/v3/search/feeds?query=" + URLEncoder.encode(query, "UTF-8"));
            return new Gson().fromJson(json, SearchResult.class).results;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<List<Feed>> getDefaultItems() {
        // The name is resolved relative to this class's package. A missing resource gives a null
        // stream, which fails here and returns null.
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("default_feeds.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<List<Feed>>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class SearchResult {
        List<Feed> results;
    }
}
