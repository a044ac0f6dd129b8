/*
 * Turns OPML text into saved feeds for the own sites.
 */
package jlelse.readit.loader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import jlelse.feedly.Feed;

public class OpmlToRssItems {

    /**
     * A saved Feed for each outline with an xmlUrl, nested ones included; null when there is no text.
     */
    public static List<Feed> convertFromOpml(String opml) {
        if (opml == null) {
            return null;
        }
        List<Feed> feeds = new ArrayList<>();
        // The selector matches outline elements that have an xmlUrl at any depth. Folder outlines
        // without one are skipped, but their children still count.
        for (Element outline : Jsoup.parse(opml, "", Parser.xmlParser()).select("outline[xmlUrl]")) {
            Feed feed = new Feed();
            // Falls back to text when title is missing; jsoup gives an empty string when neither
            // exists.
            feed.title = outline.hasAttr("title") ? outline.attr("title") : outline.attr("text");
            // The raw address is stored without the "feed/" prefix, and Feed.getUrl returns it
            // unchanged.
            feed.feedId = outline.attr("xmlUrl");
            feed.feedIdA = feed.feedId;
            feed.saved = true;
            feeds.add(feed);
        }
        return feeds;
    }
}
