/*
 * Checks that MixLoader merges the two stored sites into one list ordered newest first, and that
 * title, author, origin, link, image, summary and publish time are all filled in from the feed
 * entries.
 */
package jlelse.readit;

import org.junit.Test;

import java.util.List;

import jlelse.feedly.Article;
import jlelse.readit.loader.MixLoader;

import static org.junit.Assert.assertEquals;

public class LoaderTest extends AppTestBase {

    @Test
    public void mixFillsTheArticlesOfRssAndAtomFeedsNewestFirst() throws Exception {
        storeBothSites();
        List<Article> mix = new MixLoader().getItems(false);
        // Four articles, two from each served feed; the oldest, from Science Weekly, comes last.
        assertEquals(4, mix.size());
        Article robots = mix.get(0), comet = mix.get(1);
        assertEquals("Robots learn to fold laundry", robots.title);
        assertEquals("Ada Byte", robots.author);
        assertEquals("Tech Daily", robots.origin.title);
        assertEquals(server.getUrl() + "/article.html", robots.url);
        assertEquals(server.getUrl() + "/image.png", robots.visual.url);
        assertEquals("<p>A robot folded a hundred shirts.</p>", robots.summary.content);
        assertEquals("Carl Star", comet.author);
        assertEquals(server.getUrl() + "/comet.html", comet.url);
        // published is compared as an exact count of milliseconds.
        assertEquals(1797242400000L, comet.published);
        assertEquals("Old bones found", mix.get(3).title);
    }
}
