/*
 * Combines the Play Core task success and failure listener interfaces into one type and adds no
 * methods.
 */
package listeners;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

public interface SuccessAndFailureListener extends OnSuccessListener, OnFailureListener {
}
