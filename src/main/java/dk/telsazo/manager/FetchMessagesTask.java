/*
 * Fetches up to PAGE_SIZE push messages as of the server clock, acknowledges them to the server
 * and posts the list on the event bus. A progress event goes out before the fetch, and a reload
 * action in the finally block follows every outcome. REST and I/O errors are posted as events; any
 * other exception is only printed.
 */
package dk.telsazo.manager;

import android.content.Context;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.push.PushMessage;

import java.io.IOException;
import java.util.List;

import unnamed.PushMessageList;
import unnamed.ServerClock;
import unnamed.RestClient;

final class FetchMessagesTask implements Runnable {

    final Context context;

    FetchMessagesTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent());
        try {
            List<PushMessage> items =
                    RestClient.getPushMessages(context, PushSync.PAGE_SIZE, ServerClock.currentTimeMillis());

            if (items.size() > 0) {
                // The acknowledgement carries the newest created date rather than an id; e.g.
                // dates 100, 300 and 200 confirm 300. Null dates are skipped, and if every date is
                // null the value sent is null.
                Long maxId = items.get(0).getCreatedDate();
                for (PushMessage m : items) {
                    if (m.getCreatedDate() != null && (maxId == null || m.getCreatedDate() > maxId)) {
                        maxId = m.getCreatedDate();
                    }
                }

                RestClient.confirmPush(context, maxId);
            }

            // Posted even for an empty page, in which case no confirm call was made.
            de.greenrobot.event.EventBus.getDefault().post(new PushMessageList(items));
        } catch (RestException e) {
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        }
    }
}
