/*
 * Stand-in for the servers that can't be had here, feedly's cloud API and the readability parser: one
 * small HTTP server on loopback, on a free port, that serves a folder's files too and points the app at
 * itself through the settings readit.feedly and readit.readability.
 *   /v3/search/feeds?query=Q        the folder's feeds (*.xml) whose title holds Q
 *   /v3/streams/contents?streamId=feed/URL&count=N   the RSS 2.0 or Atom feed at URL as feedly's items
 *   /api/content/v1/parser?url=U    {"content": the main content of the page at U}
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    private final HttpServer server;
    private final File folder;

    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("readit.feedly", getUrl());
        System.setProperty("readit.readability", getUrl());
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            query.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        int status = 200;
        byte[] body;
        try {
            // Feedly searches its whole index and returns more fields per feed. Here only the
            // folder's .xml feeds whose titles hold the query come back, with feedId, title and
            // iconUrl.
            if (path.equals("/v3/search/feeds")) {
                body = json("results", search(query.get("query").toLowerCase()));
            } else if (path.equals("/v3/streams/contents")) {
                // Unlike feedly's stream, the items carry no id and no continuation is given, so
                // only one page of the newest count items comes back.
                body = json("items", stream(query.get("streamId").substring(5), Integer.parseInt(query.get("count"))));
            } else if (path.equals("/api/content/v1/parser")) {
                Document page = Jsoup.connect(query.get("url")).get();
                Element main = page.selectFirst("article, main");
                // Only content is sent, whereas the Readability parser also returned fields such
                // as title, author and excerpt.
                body = json("content", (main != null ? main : page.body()).html());
            } else {
                body = Files.readAllBytes(new File(folder, path).toPath());
            }
        } catch (Exception e) {
            // Every failure, an unknown path and a missing query parameter alike, becomes a 404
            // carrying the exception's text, not feedly's JSON error.
            status = 404;
            body = e.toString().getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] json(String key, Object value) throws IOException {
        return new Gson().toJson(Map.of(key, value)).getBytes("UTF-8");
    }

    private static Document feed(String url) throws IOException {
        return Jsoup.connect(url).ignoreContentType(true).parser(Parser.xmlParser()).get();
    }

    private static String title(Document feed) {
        return feed.selectFirst("channel > title, feed > title").text();
    }

    private List<Map<String, String>> search(String query) throws IOException {
        List<Map<String, String>> results = new ArrayList<>();
        for (String name : folder.list()) {
            String url = getUrl() + "/" + name;
            String title = name.endsWith(".xml") ? title(feed(url)) : "";
            if (title.toLowerCase().contains(query) && !title.isEmpty()) {
                results.add(Map.of("feedId", "feed/" + url, "title", title, "iconUrl", getUrl() + "/favicon.png"));
            }
        }
        return results;
    }

    private static List<Map<String, Object>> stream(String url, int count) throws IOException {
        Document feed = feed(url);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Element entry : feed.select("item, entry")) {
            Map<String, Object> item = new HashMap<>();
            item.put("title", text(entry, "title"));
            item.put("author", text(entry, "author > name", "dc|creator", "author"));
            item.put("published", time(text(entry, "pubDate", "published", "updated")));
            item.put("origin", Map.of("title", title(feed), "streamId", "feed/" + url));
            item.put("summary", Map.of("content", text(entry, "description", "summary", "content")));
            Element link = first(entry, "link[rel=alternate]", "link:not([rel])");
            if (link != null) {
                String href = link.hasAttr("href") ? link.attr("href") : link.text();
                item.put("alternate", List.of(Map.of("href", new URL(new URL(url), href).toString())));
            }
            Element visual = first(entry, "enclosure[type^=image]", "media|content[url]", "media|thumbnail[url]");
            if (visual != null) {
                item.put("visual", Map.of("url", new URL(new URL(url), visual.attr("url")).toString()));
            }
            items.add(item);
        }
        items.sort(Comparator.comparing(item -> -(Long) item.get("published")));
        return items.subList(0, Math.min(count, items.size()));
    }

    private static Element first(Element entry, String... selectors) {
        for (String selector : selectors) {
            if (entry.selectFirst(selector) != null) {
                return entry.selectFirst(selector);
            }
        }
        return null;
    }

    private static String text(Element entry, String... selectors) {
        Element element = first(entry, selectors);
        return element == null ? "" : element.text();
    }

    private static long time(String date) {
        for (DateTimeFormatter format : new DateTimeFormatter[]{DateTimeFormatter.RFC_1123_DATE_TIME, DateTimeFormatter.ISO_DATE_TIME}) {
            try {
                return ZonedDateTime.parse(date, format).toInstant().toEpochMilli();
            } catch (Exception e) {
                // the other format
            }
        }
        return 0;
    }
}
