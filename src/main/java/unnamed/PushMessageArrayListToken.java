package unnamed;

import dk.telsazo.library.model.push.PushMessage;

import java.util.ArrayList;

/**
 * Exists only to fix the generic argument ArrayList<PushMessage> for TypeToken and adds no
 * members.
 */
final class PushMessageArrayListToken extends com.google.gson.reflect.TypeToken<ArrayList<PushMessage>> {
}
