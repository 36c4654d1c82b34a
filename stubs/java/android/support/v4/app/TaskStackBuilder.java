package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for the support library's TaskStackBuilder under the short member names the push code
 * calls (the build of the library that has them is not served); it shadows the class of the same
 * name in support-v4 r7 and hands on to the platform's TaskStackBuilder.
 */
public class TaskStackBuilder {

    private static int requestCode;
    private final android.app.TaskStackBuilder stack;

    private TaskStackBuilder(Context context) {
        stack = android.app.TaskStackBuilder.create(context);
    }

    /** create */
    public static TaskStackBuilder a(Context context) {
        return new TaskStackBuilder(context);
    }

    /** addNextIntent */
    public TaskStackBuilder b(Intent intent) {
        stack.addNextIntent(intent);
        return this;
    }

    /** getPendingIntent, a new one each time */
    public PendingIntent b() {
        return stack.getPendingIntent(requestCode++, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
