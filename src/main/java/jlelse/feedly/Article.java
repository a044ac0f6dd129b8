/*
 * Holds one feedly stream entry as Gson fills it from JSON. The loader copies the first alternate
 * link into url, and the list screens read the title, origin, time and visual from it.
 */
package jlelse.feedly;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * An entry of a feedly stream, as feedly's JSON gives it; url is the first alternate link.
 */
public class Article {

    public String url;
    public String title;
    public String author;
    /**
     * Milliseconds since the epoch; 0 means no publish time.
     */
    public long published;
    public Origin origin;
    public Summary summary;
    public Visual visual;
    public List<Link> alternate;

    /**
     * Formats published as a medium date and a short time, using the device's default locale and
     * time zone.
     */
    public String getPublishTime() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(published));
    }

    public static class Origin {
        public String title;
    }

    public static class Summary {
        public String content;
    }

    public static class Visual {
        public String url;
    }

    public static class Link {
        public String href;
    }
}
