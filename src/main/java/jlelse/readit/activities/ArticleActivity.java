/*
 * Loads a list of articles from a paired device and shows them in a grid pager on a wearable.
 * onCreate builds a Wearable-API GoogleApiClient, keeps it in the shared Vars, and registers this
 * activity as its message listener. onStart connects the client and onStop disconnects it. Once
 * connected, the activity requests the article list. The reply is parsed into the shared Vars
 * lists, and only after that is the pager adapter, which reads those lists, attached.
 */
package jlelse.readit.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.GridViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tsengvn.typekit.TypekitContextWrapper;

import java.util.ArrayList;

import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.adapters.ArticleGridPagerAdapter;
import jlelse.readit.utils.Utils;

public class ArticleActivity extends WearableActivity implements MessageApi.MessageListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GridViewPager gridViewPager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Apply Typekit fonts
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        gridViewPager = (GridViewPager) findViewById(R.id.pager);
        // The client lives in Vars so that fragments can send messages through the same
        // connection.
        Vars.googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
        Wearable.MessageApi.addListener(Vars.googleApiClient, this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The path is matched without regard to case, so "/ReadIt/Mix" is accepted too.
        if (messageEvent.getPath().equalsIgnoreCase("/readit/mix")) {
            try {
                // The payload bytes are decoded with the platform's default charset.
                String json = new String(messageEvent.getData());
                // The anonymous TypeToken subclass keeps the nested generic type, so Gson can
                // build lists of string lists.
                ArrayList<ArrayList<String>> articles = new Gson().fromJson(json, new TypeToken<ArrayList<ArrayList<String>>>() {
                }.getType());
                // The five inner lists are matched by position and run parallel. Index i in each
                // of them describes article i. If fewer than five lists arrive, get throws, the
                // catch below logs it, and nothing is shown.
                Vars.titles = articles.get(0);
                Vars.urls = articles.get(1);
                Vars.times = articles.get(2);
                Vars.origins = articles.get(3);
                ArrayList<String> savedString = articles.get(4);
                // A fresh list replaces the old flags so that its indexes line up with the new
                // titles.
                Vars.saved = new ArrayList<>();
                for (String string : savedString) {
                    // Boolean.valueOf gives true only for "true" in any case. For example "TRUE"
                    // becomes true, while "yes" or null become false.
                    Vars.saved.add(Boolean.valueOf(string));
                }
                showNews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks the other side for the article list, with no payload. The answer arrives in
        // onMessageReceived.
        Utils.sendMessage(Vars.googleApiClient, "/readit/mixreq", null);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Vars.googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Vars.googleApiClient.disconnect();
    }

    // Show news on the GridViewPager
    public void showNews() {
        // Guards the adapter, which loops over Vars.titles. The list is null until the first
        // message has been parsed.
        if (Vars.titles == null || Vars.titles.size() == 0)
            return;
        // Each call builds a new adapter, so the grid reflects the Vars lists as they are now.
        gridViewPager.setAdapter(new ArticleGridPagerAdapter(getFragmentManager(), this));
    }

}
