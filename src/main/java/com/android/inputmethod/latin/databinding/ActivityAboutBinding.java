/*
 * Holds the views of the about-screen layout, whose root view is itself the WebView, so both
 * fields refer to one object. Each inflate call ends in bind, which checks for null and casts the
 * root.
 */
package com.android.inputmethod.latin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.pnhdroid.ime.eo.R;

public final class ActivityAboutBinding {
    public final WebView rootView;

    public final WebView webView;

    public ActivityAboutBinding(
            WebView rootView,
            WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public WebView getRoot() {
        return rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the view is returned unattached.
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // False is passed so the inflater never attaches the view, and attachment happens below
        // only on request.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAboutBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The layout's root must be a WebView; any other root type makes this cast throw
        // ClassCastException.
        WebView webView = (WebView) rootView;
        return new ActivityAboutBinding(webView, webView);
    }
}
