/*
 * Static wrappers that forward single settings to notification builders, to a ContentInfo.Builder,
 * and to a View's receive-content registration.
 */
package content;

import android.app.Notification;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;

public final class ContentInfoApi {
    public static void setAuthenticationRequired(Notification.Action.Builder builder, boolean required) {
        builder.setAuthenticationRequired(required);
    }

    public static void setForegroundServiceBehavior(Notification.Builder builder, int behavior) {
        builder.setForegroundServiceBehavior(behavior);
    }

    /**
     * The flags, link URI and extras setters all change the ContentInfo.Builder in place and
     * return nothing to the caller.
     */
    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setReceiveContent(View view, String[] mimeTypes) {
        // mimeTypes is passed on as given, together with a null listener.
        view.setOnReceiveContentListener(mimeTypes, null);
    }
}
