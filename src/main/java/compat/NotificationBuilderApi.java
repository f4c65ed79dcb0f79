/*
 * Static wrappers that each forward one call, setting a semantic action on a notification action
 * builder or adding a Person to a notification builder.
 */
package compat;

import android.app.Notification;
import android.app.Person;

public final class NotificationBuilderApi {
    public static void setSemanticAction(Notification.Action.Builder builder, int semanticAction) {
        builder.setSemanticAction(semanticAction);
    }

    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }
}
