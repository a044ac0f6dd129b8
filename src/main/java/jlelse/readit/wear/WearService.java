/*
 * Answers message requests from a connected wearable on the phone side. A "/readit/mixreq" path
 * makes sendArticles load articles on a background action. The articles are packed into five
 * parallel string lists, serialized with Gson and sent back on "/readit/mix" through sendMessage.
 * The "/readit/save" and "/readit/delete" paths carry an index into the list sent last and add or
 * remove a bookmark. That list is shared through the static Vars.wearArticles, and the API client
 * lives from onCreate to onDestroy.
 */
package jlelse.readit.wear;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.async.Action;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jlelse.feedly.Article;
import jlelse.readit.Vars;
import jlelse.readit.loader.MixLoader;

public class WearService extends WearableListenerService {

    /**
     * Connected in onCreate and disconnected in onDestroy; sendMessage uses it both to look up
     * nodes and to send, so it must not be used outside that lifetime.
     */
    private GoogleApiClient googleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the shared static file locations in Vars from this service's own context before
        // any message is handled.
        Vars.readitFolder = getFilesDir();
        Vars.bookmarksFile = new File(Vars.readitFolder, "bookmarks");
        Vars.pluginsFile = new File(Vars.readitFolder, "plugins");
        Vars.cacheFolder = getCacheDir();
        // connect() returns immediately and connects in the background, so the client may still be
        // connecting when the first message arrives.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // The path selects the action and is compared ignoring case; any other path does nothing.
        // The payload bytes are decoded with the platform default charset.
        String message = messageEvent.getPath();
        String data = new String(messageEvent.getData());
        if (message.equalsIgnoreCase("/readit/mixreq")) {
            sendArticles();
        } else if (message.equalsIgnoreCase("/readit/save")) {
            // The payload is a JSON integer that indexes Vars.wearArticles. That list is replaced
            // on each sendArticles call, so the number refers to the list most recently sent. An
            // index outside it, or no list after the phone's process restarted, is ignored.
            int articleNo = new Gson().fromJson(data, new TypeToken<Integer>() {}.getType());
            if (Vars.wearArticles != null && articleNo < Vars.wearArticles.size()) {
                Vars.addBookmark(this, Vars.wearArticles.get(articleNo));
            }
        } else if (message.equalsIgnoreCase("/readit/delete")) {
            // Same index rule as save; the bookmark is removed by the article's url, not by its
            // position.
            int articleNo = new Gson().fromJson(data, new TypeToken<Integer>() {}.getType());
            if (Vars.wearArticles != null && articleNo < Vars.wearArticles.size()) {
                Vars.removeBookmarkByLink(this, Vars.wearArticles.get(articleNo).url);
            }
        }
    }

    public void sendArticles() {
        Action action = new Action() {
            @NonNull
            @Override
            public String id() {
                return "wear";
            }

            @Nullable
            @Override
            protected Object run() throws InterruptedException {
                // Five parallel lists hold titles, urls, publish times, origin titles and bookmark
                // flags, so entry i of each describes article i of Vars.wearArticles. For two
                // articles, the last list could be ["true","false"].
                ArrayList<ArrayList<String>> data = new ArrayList<>();
                data.add(new ArrayList<String>());
                data.add(new ArrayList<String>());
                data.add(new ArrayList<String>());
                data.add(new ArrayList<String>());
                data.add(new ArrayList<String>());
                try {
                    // Reassigning here is what keeps the indexes sent by the watch matched to this
                    // list; if loading throws, the previous list stays in place.
                    Vars.wearArticles = new MixLoader().getItems(false);
                    List<String> bookmarkList = Vars.getAllBookmarkedLinks();
                    if (Vars.wearArticles != null && Vars.wearArticles.size() != 0) {
                        for (Article article : Vars.wearArticles) {
                            data.get(0).add(article.title);
                            data.get(1).add(article.url);
                            data.get(2).add(article.getPublishTime());
                            if (article.origin != null) {
                                data.get(3).add(article.origin.title);
                            } else {
                                // An empty string keeps the five lists the same length when an
                                // article has no origin.
                                data.get(3).add("");
                            }
                            data.get(4).add(Boolean.toString(bookmarkList.contains(article.url)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When no article was gathered, nothing is sent, so the watch gets no reply.
                if (data.get(0).size() != 0 && data.get(1).size() != 0) {
                    sendMessage("/readit/mix", data);
                }
                return null;
            }
        };
        action.execute();
    }

    public void sendMessage(final String message, final Object object) {
        Wearable.NodeApi.getConnectedNodes(googleApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(@NonNull NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                // Stays null when object is null or serialization fails; the message is then sent
                // with no payload.
                byte[] data = null;
                if (object != null) {
                    try {
                        data = new Gson().toJson(object).getBytes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // No watch connected anymore, nothing to send to
                if (getConnectedNodesResult.getNodes().isEmpty()) {
                    return;
                }
                // Only the first node in the returned list receives the message; any other
                // connected node gets nothing.
                Wearable.MessageApi.sendMessage(googleApiClient, getConnectedNodesResult.getNodes().get(0).getId(), message, data)
                        .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                            @Override
                            public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                                // The send result is only logged, and a failed send is not
                                // retried.
                                System.out.println("ReadIt: Message sending (" + message + ") was " + sendMessageResult.getStatus().isSuccess());
                            }
                        });
            }
        });
    }
}
