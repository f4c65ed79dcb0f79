/*
 * Starts the about screen and checks three things: its web view loaded the bundled about.html
 * asset, the asset exists, since opening it would otherwise throw IOException, and the action bar
 * shows the up arrow.
 */
package com.android.inputmethod.hannom.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.webkit.WebView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheBundledPageWithAnUpButton() throws IOException {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        WebView webView = activity.findViewById(net.pnhdroid.ime.eo.R.id.web_view);
        assertEquals("file:///android_asset/about.html", shadowOf(webView).getLastLoadedUrl());
        activity.getAssets().open("about.html").close();
        // The display options form a bit mask, so only the home-as-up bit is tested.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
