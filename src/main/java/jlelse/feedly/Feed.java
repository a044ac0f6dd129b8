/*
 * Holds one feed as it appears in search results, in the default groups and in the stored own
 * sites.
 */
package jlelse.feedly;

/**
 * A feed as feedly's search gives it; own sites are kept as Feeds too.
 */
public class Feed {

    /**
     * "feed/" followed by the feed's address.
     */
    public String feedId;
    public String feedIdA;
    public String title;
    public String iconUrl;
    public boolean saved;

    public String getUrl() {
        return feedId.startsWith("feed/") ? feedId.substring(5) : feedId;
    }
}
