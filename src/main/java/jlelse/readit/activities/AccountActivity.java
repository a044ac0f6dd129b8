/*
 * Logs a user into Pocket and shows whether a login is stored. The start button runs the client's
 * authorize step in the background, passing this activity as the AuthorizationCallback. Its
 * onRequested stores the consumer key and request token. When the browser redirect arrives in
 * onNewIntent, onAuthorizationFinished exchanges the token for an access token in the background,
 * saves the token and username, switches the views and re-adds the saved bookmarks. The delete
 * button clears both stored values. The requestToken field and the static Vars.consumerKey carry
 * state from the first step to the redirect, so onRequested must run before the redirect is
 * handled.
 */
package jlelse.readit.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.async.Action;
import com.aokyu.dev.pocket.AccessToken;
import com.aokyu.dev.pocket.AuthorizationCallback;
import com.aokyu.dev.pocket.ConsumerKey;
import com.aokyu.dev.pocket.RequestToken;
import com.aokyu.dev.pocket.util.PocketUtils;

import java.util.ArrayList;
import java.util.List;

import jlelse.feedly.Article;
import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.utils.GATracker;
import jlelse.readit.utils.ModSimpleActivity;

public class AccountActivity extends ModSimpleActivity implements AuthorizationCallback {
    private Button startButton;
    private TextView txtLoggedIn;
    private String userName;
    private ProgressDialog progressDialog;
    /**
     * Set in onRequested and read in onNewIntent to finish authorization; it stays null until the
     * client reports a request token.
     */
    private RequestToken requestToken;
    private Button deleteBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GATracker.trackActivity(this);

        setToolbarEnabled(true);
        setContentView(getLayoutInflater().inflate(R.layout.account, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        startButton = (Button)findViewById(R.id.btn_start);
        deleteBtn = (Button)findViewById(R.id.btn_delete);
        txtLoggedIn = (TextView) findViewById(R.id.txt_logged_in);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pocketLogin();
                // The dialog is shown after the background action is queued. Only the action's
                // done callback dismisses it, and because it is not cancelable the user waits
                // until authorize returns or throws.
                progressDialog.show();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both values is a logout, since onCreate treats a null username or a
                // null token as logged out.
                Vars.setAccessToken(AccountActivity.this, null);
                Vars.setUsername(AccountActivity.this, null);
                startButton.setVisibility(View.VISIBLE);
                txtLoggedIn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
            }
        });

        // All three views start hidden so that only one state is shown below. The start button
        // appears alone when either stored value is null, so a token without a username still
        // counts as logged out. Otherwise the username line and the delete button appear.
        startButton.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        txtLoggedIn.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        if (Vars.getUsername(AccountActivity.this) == null || Vars.getAccessToken(AccountActivity.this) == null) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            txtLoggedIn.setVisibility(View.VISIBLE);
            txtLoggedIn.setText(getResources().getString(R.string.logged_in_as, Vars.getUsername(this)));
            deleteBtn.setVisibility(View.VISIBLE);
        }
    }

    private void pocketLogin() {
        Action<Object> action = new Action<Object>() {

            @NonNull
            @Override
            public String id() {
                return "authorize";
            }

            @Nullable
            @Override
            protected Object run() throws InterruptedException {
                try {
                    // Any exception is only printed and null is returned, so done still runs and
                    // closes the dialog.
                    Vars.pocketClient.authorize(AccountActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void done(@Nullable Object object) {
                progressDialog.dismiss();
            }

        };
        action.execute();
    }

    @Override
    public void onRequested(ConsumerKey consumerKey, RequestToken requestToken) {
        // The consumer key is used in onNewIntent to recognize the redirect URL, and the request
        // token is later exchanged for an access token.
        Vars.consumerKey = consumerKey;
        this.requestToken = requestToken;
    }

    @Override
    public Activity onRequestContinued() {
        return this;
    }

    @Override
    public void onAuthorizationFinished(final RequestToken requestToken) {
        // Unlike pocketLogin, this shows the dialog itself, because it is reached from the
        // redirect rather than from a button tap.
        progressDialog.show();
        Action<AccessToken> action = new Action<AccessToken>() {

            @NonNull
            @Override
            public String id() {
                return "authenticate";
            }

            @Nullable
            @Override
            protected AccessToken run() throws InterruptedException {
                AccessToken accessToken = null;
                try {
                    // A failure leaves the token null. done then skips every change except closing
                    // the dialog, so the views stay in the logged-out state.
                    accessToken = Vars.pocketClient.authenticate(requestToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return accessToken;
            }

            @Override
            protected void done(@Nullable AccessToken result) {
                progressDialog.dismiss();
                if (result != null) {
                    Vars.setAccessToken(AccountActivity.this, result.get());
                    userName = result.getUsername();
                    Vars.setUsername(AccountActivity.this, userName);
                    startButton.setVisibility(View.GONE);
                    txtLoggedIn.setVisibility(View.VISIBLE);
                    txtLoggedIn.setText(getResources().getString(R.string.logged_in_as, userName));
                    deleteBtn.setVisibility(View.VISIBLE);

                    // The list is read before it is replaced with an empty one. Each saved
                    // bookmark is then fed back through Vars.addBookmark after the token and
                    // username above are stored; a null list means nothing is re-added.
                    List<Article> bookmarks = Vars.getBookmarks();

                    Vars.setBookmarks(new ArrayList<Article>());

                    if (bookmarks != null) {
                        for (Article item : bookmarks) {
                            Vars.addBookmark(AccountActivity.this, item);
                        }
                    }
                }
            }

        };
        action.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handle redirect from Pocket authorization
        Uri uri = intent.getData();
        if (uri != null) {
            String callbackUrl = uri.toString();
            // Only URIs that begin with the app id derived from the stored consumer key count as
            // the Pocket redirect; any other incoming data URI is ignored.
            if (callbackUrl.startsWith(PocketUtils.getAppId(Vars.consumerKey))) {
                onAuthorizationFinished(requestToken);
            }
        }
    }
}
