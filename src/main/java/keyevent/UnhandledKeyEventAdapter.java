/*
 * Adapts a compat unhandled-key listener to the platform View.OnUnhandledKeyEventListener. Each
 * view and key event go straight to the wrapped listener, and its boolean result is returned as
 * the platform callback's own.
 */
package keyevent;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class UnhandledKeyEventAdapter implements View.OnUnhandledKeyEventListener {
    public final ViewCompat.OnUnhandledKeyEventListenerCompat listener;

    public UnhandledKeyEventAdapter(ViewCompat.OnUnhandledKeyEventListenerCompat onUnhandledKeyEventListenerCompat) {
        this.listener = onUnhandledKeyEventListenerCompat;
    }

    public final boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        return this.listener.onUnhandledKeyEvent(view, keyEvent);
    }
}
