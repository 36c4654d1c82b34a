package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for the support library's TaskStackBuilder with the members the push code calls (the
 * build of the library that has them is not served); it shadows the class of the same name in
 * support-v4 r7 and hands on to the platform's TaskStackBuilder.
 */
public class TaskStackBuilder {

    private static int requestCode;
    private final android.app.TaskStackBuilder stack;

    private TaskStackBuilder(Context context) {
        stack = android.app.TaskStackBuilder.create(context);
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntent(Intent intent) {
        stack.addNextIntent(intent);
        return this;
    }

    /** A new pending intent each time. */
    public PendingIntent getPendingIntent() {
        return stack.getPendingIntent(requestCode++, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
