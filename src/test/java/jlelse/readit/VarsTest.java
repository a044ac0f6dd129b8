/*
 * Checks that Vars keeps bookmarks and own sites in the per-test files the base class sets up.
 * Bookmarks keep repeated links in order, removing by link drops every copy, and a stored site
 * keeps its feed URL.
 */
package jlelse.readit;

import org.junit.Test;

import java.util.Arrays;

import jlelse.feedly.Article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VarsTest extends AppTestBase {

    @Test
    public void bookmarksAreKeptInTheFileAndRemovedByLink() {
        assertTrue(Vars.getBookmarks().isEmpty());
        // The first URL is added twice, and getAllBookmarkedLinks keeps both copies in insertion
        // order, so adding does not remove duplicates.
        for (String url : new String[]{"http://a.example/1", "http://a.example/2", "http://a.example/1"}) {
            Article article = new Article();
            article.url = url;
            Vars.addBookmark(app, article);
        }
        assertEquals(Arrays.asList("http://a.example/1", "http://a.example/2", "http://a.example/1"), Vars.getAllBookmarkedLinks());
        // Removing by link drops both copies of that URL, leaving only the second link.
        Vars.removeBookmarkByLink(app, "http://a.example/1");
        assertEquals(Arrays.asList("http://a.example/2"), Vars.getAllBookmarkedLinks());
    }

    @Test
    public void ownSitesAreKept() {
        assertTrue(Vars.getSites().isEmpty());
        storeBothSites();
        assertEquals(server.getUrl() + "/science.xml", Vars.getSites().get(1).getUrl());
    }
}
