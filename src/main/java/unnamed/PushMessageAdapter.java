/*
 * Lists push messages with a title, a timestamp and a waiting indicator. Messages live in its own
 * list, and getCount, getItem, addAll and clear are overridden to use it rather than the
 * ArrayAdapter's storage. The title depends on the message body: door events resolve a contact
 * name from the list given to setAddresses, access keys name their address, and anything else
 * shows the raw content.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.push.DoorActionEvent;
import dk.telsazo.library.model.push.PushMessage;
import dk.telsazo.model.KeyValueText;
import dk.telsazo.model.PhoneNumber;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PushMessageAdapter extends ArrayAdapter {
	private final List<PushMessage> messages = new ArrayList<>();
	private List<KeyValueText> addresses;

	public PushMessageAdapter(Context context) {
		super(context, 0);
	}

	@Override public Object getItem(int position) {
		return getMessage(position);
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View container;
		if (convertView == null) {
			container = LayoutInflater.from(getContext()).inflate(2131361927, null);
			holder = new ViewHolder(container);
			container.setTag(holder);
		} else {
			container = convertView;
			holder = (ViewHolder) container.getTag();
		}

		PushMessage message = getMessage(position);

		String title;
		AnyObject body = message.getBody();
		if (body.getValue() instanceof DoorActionEvent) {
			DoorActionEvent door = (DoorActionEvent) body.getValue();

			String contactName;
			// Try to find user's name among addresses
			String login = door.getUser().getLogin();
			// The login is compared as a phone number; the first address entry whose value matches
			// it at WEAK grade supplies its key as the name, otherwise the login itself is shown.
			// setAddresses must be called before a door event row is bound, since that list is
			// iterated directly.
			PhoneNumber pn = new PhoneNumber(login);
			contactName = login;
			for (KeyValueText keyValueText : addresses) {
				if (new PhoneNumber(keyValueText.getValue()).matches(pn, PhoneNumber.MatchGrade.WEAK)) {
					contactName = keyValueText.getKey();
					break;
				}
			}

			// A LOCK event picks one string and any other type the other; both receive the name,
			// the address name, and the short date and device-format time of the event date, read
			// as epoch milliseconds.
			title = getContext().getResources().getString(
				door.getType().equals(DoorActionEvent.Type.LOCK) ? 2131427375 : 2131427376,
				contactName,
				door.getAddress().getName(),
				DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date(door.getDate())),
				android.text.format.DateFormat.getTimeFormat(getContext()).format(new Date(door.getDate()))
			);
		} else if (body.getValue() instanceof AccessKey) {
			AccessKey bundle = (AccessKey) body.getValue();
			title = getContext().getResources().getString(2131427905, bundle.getAddress().getName());
		} else {
			title = message.getContent();
		}

		holder.titleView.setText(title);

		Date date = new Date(message.getCreatedDate());
		holder.timeView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));
		// INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or not a
		// reply is awaited.
		holder.indicator.setVisibility(message.getStatus().equals(PushMessage.PushMessageStatus.WAIT_RESPONSE)
			? View.VISIBLE : View.INVISIBLE);

		return container;
	}

	private PushMessage getMessage(int position) {
		return messages.get(position);
	}

	@Override public int getCount() {
		return messages.size();
	}

	@Override
	public void addAll(Collection collection) {
		messages.addAll(collection);
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		// super.clear empties the ArrayAdapter's own list too, although rows are read only from
		// messages.
		super.clear();
		messages.clear();
		notifyDataSetChanged();
	}

	public void setAddresses(List<KeyValueText> keyValueTexts) {
		this.addresses = keyValueTexts;
	}

	private final class ViewHolder {
		TextView titleView;
		TextView timeView;
		View indicator;

		ViewHolder(View container) {
			titleView = (TextView) container.findViewById(2131230910);
			timeView = (TextView) container.findViewById(2131230908);
			indicator = container.findViewById(2131230909);
		}
	}
}
