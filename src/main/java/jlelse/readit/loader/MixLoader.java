/*
 * Builds the article list for the news screen. It fetches feedly's stream contents for each feed,
 * up to twenty articles per feed, then sorts all of them newest first. Feeds are fetched one after
 * another on the calling thread, and a single failure aborts the whole list.
 */
package jlelse.readit.loader;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jlelse.feedly.Article;
import jlelse.feedly.Feed;
import jlelse.readit.Vars;
import jlelse.readit.utils.Utils;

/**
 * Loads articles through feedly's stream contents: one site's, or all own sites' mixed.
 */
public class MixLoader {

    /**
     * The number of articles requested per feed, so a mix of five sites returns at most 100.
     */
    private static final int COUNT = 20;

    /**
     * Vars.rssLink's articles when plugin is true, else those of all own sites; newest first. Throws
     * when a feed can't be loaded.
     */
    public List<Article> getItems(boolean plugin) throws IOException {
        List<Article> articles = new ArrayList<>();
        if (plugin) {
            articles.addAll(getFeedItems(Vars.rssLink));
        } else {
            for (Feed site : Vars.getSites()) {
                articles.addAll(getFeedItems(site.getUrl()));
            }
        }
        // Comparing b before a gives descending order. With published values of 100 and 200,
        // comparing the 100 article with the 200 article is positive, so the 200 one comes first.
        Collections.sort(articles, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                return Long.compare(b.published, a.published);
            }
        });
        return articles;
    }

    private List<Article> getFeedItems(String url) throws IOException {
        // The stream id is "feed/" plus the address, URL-encoded, which puts back the prefix that
        // getUrl removed.
        String json = Utils.stringFromWeb(Vars.getFeedlyAddress() + "/v3/streams/contents?count=" + COUNT
                + "&streamId=" + URLEncoder.encode("feed/" + url, "UTF-8"));
        if (json == null) {
            throw new IOException("Can't load " + url);
        }
        List<Article> items = new Gson().fromJson(json, Stream.class).items;
        for (Article article : items) {
            // Without alternate links, url keeps whatever the JSON supplied.
            if (article.alternate != null && !article.alternate.isEmpty()) {
                article.url = article.alternate.get(0).href;
            }
        }
        return items;
    }

    private static class Stream {
        List<Article> items;
    }
}
