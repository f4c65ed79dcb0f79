/*
 * Shows an about screen that loads a page bundled with the app's assets into a WebView, with
 * zooming on and JavaScript off.
 */
package com.android.inputmethod.hannom.settings;

import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.android.inputmethod.latin.databinding.ActivityAboutBinding;

public class AboutActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        var binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getActionBar().setDisplayHomeAsUpEnabled(true);

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled by the line above, while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(false);

        binding.webView.loadUrl("file:///android_asset/about.html");
    }
}
