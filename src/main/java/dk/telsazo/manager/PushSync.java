/*
 * Static entry points that wrap push-message fetching and push-token upload in tasks handed to the
 * shared TaskExecutor.
 */
package dk.telsazo.manager;

import android.content.Context;

public final class PushSync {

    // count of messages to fetch
    static final Long PAGE_SIZE = 50L;

    public static void syncPushMessages(Context context) {
        TaskExecutor.getInstance().execute(new FetchMessagesTask(context));
    }

    public static void uploadPushToken(Context context, String token) {
        TaskExecutor.getInstance().execute(new UploadTokenTask(context, token));
    }

}
