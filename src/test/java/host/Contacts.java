package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts provider (authority com.android.contacts), holding the contacts a phone
 * has: people, each with a phone number or none. It answers the queries on Phone.CONTENT_URI and
 * on a contact's own URI.
 */
public final class Contacts extends ContentProvider {
    private final List<Object[]> people = new ArrayList<>();

    public static Contacts install() {
        return Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact (number may be null) and gives its URI, as the contacts app hands it back. */
    public Uri add(String name, String number) {
        long id = people.size() + 1;
        people.add(new Object[] {id, name, number});
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
        MatrixCursor out = new MatrixCursor(new String[] {"_id", "contact_id", "display_name", "data1"});
        for (Object[] p : people) {
            boolean match = phones ? p[2] != null && (args == null || args[0].equals(String.valueOf(p[0])))
                    : uri.getLastPathSegment().equals(String.valueOf(p[0]));
            if (match) {
                out.addRow(new Object[] {p[0], p[0], p[1], p[2]});
            }
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
