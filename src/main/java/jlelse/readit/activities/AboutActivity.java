/*
 * Shows the about screen by building a library-list fragment with an app header, version, icon and
 * licenses, and placing it in this activity's container.
 */
package jlelse.readit.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mikepenz.aboutlibraries.LibsBuilder;

import jlelse.readit.R;
import jlelse.readit.utils.ModSimpleActivity;

public class AboutActivity extends ModSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarEnabled(true);
        setContentView(R.layout.fragment_container);

        // withFields gives the library every string-resource field so it can read library entries
        // from them, and withAutoDetect lets it detect libraries itself. supportFragment returns a
        // support-library fragment, which matches the support fragment manager used below.
        Fragment libsFragment = new LibsBuilder()
                .withFields(R.string.class.getFields())
                .withAboutVersionShown(true)
                .withAboutIconShown(true)
                .withAboutAppName("ReadIt. Simple newsreader.")
                .withAboutDescription("© 2015 - 2016 by Jane Doe<br><br><b>The most simple newsreader for Android</b>" +
                        "<br><br><a href=\"https://readit-app.example\">Website</a>" +
                        "<br><a href=\"http://maker.example/privacy.html\">Privacy Policy</a>" +
                        "<br><br>ReadIt uses the feedly API to parse all feeds. <a href=\"https://developer.feedly.com/\">Learn more about the feedly API.</a>")
                .withAutoDetect(true)
                .withLicenseShown(true)
                .supportFragment();

        // replace removes whatever fragment the container already holds before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, libsFragment).commit();
    }

}
