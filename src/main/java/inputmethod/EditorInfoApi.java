/*
 * Assigns the MIME type array to EditorInfo.contentMimeTypes by reference, not as a copy.
 */
package inputmethod;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoApi {
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
