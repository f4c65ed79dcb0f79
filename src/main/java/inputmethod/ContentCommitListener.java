/*
 * Adapts InputConnectionCompat's commit-content callback by forwarding each call, along with the
 * view captured at construction, to InputConnectionCompat.a and returning its boolean unchanged.
 */
package inputmethod;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentCommitListener implements InputConnectionCompat.OnCommitContentListener {
    public final View view;

    public ContentCommitListener(View view) {
        this.view = view;
    }

    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        return InputConnectionCompat.a(this.view, inputContentInfoCompat, flags, bundle);
    }
}
