/*
 * Drives an expandable list with one group per address in a ContactManager snapshot and one child
 * row per access key at that address. setModel stores the snapshot and calls rebuildEntries, which
 * groups keys by address id into entriesByAddress. The group and child getters then index
 * model.addresses and those lists by position, so setModel must run before the list asks for
 * children. Child rows attach AccessCheckListener and DeleteDialogClickListener, which edit
 * model.keys and, on delete, rebuild and notify through this adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import dk.telsazo.R;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.ui.components.AccessWeekdays;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class AccessExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Static and built once with the default locale at class load, so a later locale change does
	 * not reach it.
	 */
	private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
	/**
	 * One Calendar per adapter, reused for every time row; only hour and minute are set, so the
	 * other fields keep the values from when the adapter was created.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Static and replaced by each constructor call, so all instances share the time format of the
	 * most recently created adapter's context.
	 */
	private static DateFormat timeFormat;

	ContactManager.Snapshot model;
	private HashMap<Address, List<AccessKey>> entriesByAddress;

	final LayoutInflater inflater;

	public AccessExpandableAdapter(Context context) {
		timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * With no addresses the list still reports one group, which getGroupView renders as a single
	 * placeholder text view.
	 */
	@Override public int getGroupCount() {
		if (getAddressCount() == 0) return 1;
		else return getAddressCount();
	}

	private int getAddressCount() {
		if (entriesByAddress == null) return 0;
		else return entriesByAddress.size();
	}

	/**
	 * Returns zero for the placeholder group and for users without the admin role, so only admins
	 * see key rows; otherwise the count is looked up through the address at that position.
	 */
	@Override public int getChildrenCount(int groupPosition) {
		if (getAddressCount() == 0) return 0;
		if (entriesByAddress == null) return 0;
		if (!User.getInstance().hasAdminRole()) return 0;
		return entriesByAddress.get(model.addresses.get(groupPosition)).size();
	}

	@Override public Object getGroup(int groupPosition) {
		return getAddress(groupPosition);
	}

	public void setModel(ContactManager.Snapshot model) {
		this.model = model;
		rebuildEntries();
	}

	/**
	 * Rebuilds the address-to-keys map from scratch; a key goes under an address only when the
	 * address id is not null and equals the key's address id. For address A with keys k1 (another
	 * user) and k2 (current user, unlimited), the list becomes [k2, k1]; with only k1 it becomes
	 * [new pending key for the current user, k1], so each list starts with a current-user row.
	 */
	synchronized void rebuildEntries() {
		entriesByAddress = new HashMap<>();

		for (Address address : model.addresses) {
			final List<AccessKey> list = new ArrayList<>();
			boolean newEntryAdded = false;

			for (AccessKey key : model.keys) {
				if (address.getId() != null && address.getId().equals(key.getAddress().getId())) {
					// Replace key.getUser with one from the model
					key.setUser(model.findUserById(key.getUser().getId()));

					// Put user key first
					if (key.getUser().isCurrentUser() && key.hasUnlimitedAccess()) {
						list.add(0, key);
						newEntryAdded = true;
					} else {
						list.add(key);
					}
				}
			}

			// No unlimited key for the current user was found, so a pending placeholder stands in;
			// its switch shows off, and AccessCheckListener acts on the pending flag when it is
			// turned on.
			if (!newEntryAdded) {
				AccessKey entry = new AccessKey();
				entry.setUser(User.getInstance());
				entry.setAddress(address);
				entry.setPending(true);
				list.add(0, entry);
			}
			entriesByAddress.put(address, list);
		}
	}

	@Override public Object getChild(int groupPosition, int childPosition) {
		return getEntry(groupPosition, childPosition);
	}

	/**
	 * Positions map straight into model.addresses, so group order follows the snapshot's address
	 * order, not the map's.
	 */
	private Address getAddress(int groupPosition) {
		return model.addresses.get(groupPosition);
	}

	private AccessKey getEntry(int groupPosition, int childPosition) {
		return entriesByAddress.get(getAddress(groupPosition)).get(childPosition);
	}

	final class GroupViewHolder {
		ImageView arrowView;
		TextView nameView;
		ImageView strengthView;
	}

	final class ChildViewHolder {
		SwitchCompat toggle;
		ImageView deleteButton;
		TextView titleView;
		ImageView iconView;
		AccessWeekdays weekdaysView;
		TextView dateView;
		TextView timeView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The placeholder path inflates a fresh view each time and ignores convertView.
		if (getAddressCount() == 0) {
			TextView view = (TextView) inflater.inflate(2131361923, parent, false);
			view.setText(2131427750);
			return view;
		}

		GroupViewHolder holder;
		// A recycled view is reused only when its tag holds a GroupViewHolder; otherwise a new row
		// is inflated.
		if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
			holder = new GroupViewHolder();

			convertView = inflater.inflate(2131361919, parent, false);
			holder.arrowView = (ImageView) convertView.findViewById(2131230838);
			holder.nameView = (TextView) convertView.findViewById(2131231072);
			holder.strengthView = (ImageView) convertView.findViewById(2131230784);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		Address address = getAddress(groupPosition);

		holder.nameView.setText(address.getShortName());
		holder.arrowView.setImageResource(isExpanded ? 2131165471 : 2131165472);

		// Battery levels fall into four bands plus one for an unknown level: above 75, above 50,
		// above 25, and the rest. For example 60 fails the first test and matches the second, and
		// exactly 75 also lands in the second band.
		Integer strength = address.getUnit().getBatteryStatus();
		if (strength == null) {
			holder.strengthView.setImageResource(2131165458);
		} else if (strength > 75) {
			holder.strengthView.setImageResource(2131165457);
		} else if (strength > 50) {
			holder.strengthView.setImageResource(2131165456);
		} else if (strength > 25) {
			holder.strengthView.setImageResource(2131165455);
		} else {
			holder.strengthView.setImageResource(2131165454);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;

		if (convertView != null && convertView.getTag() instanceof ChildViewHolder) {
			holder = (ChildViewHolder) convertView.getTag();
		} else {
			holder = new ChildViewHolder();

			convertView = inflater.inflate(2131361918, parent, false);
			holder.toggle = (SwitchCompat) convertView.findViewById(2131230730);
			holder.deleteButton = (ImageView) convertView.findViewById(2131231116);
			holder.titleView = (TextView) convertView.findViewById(2131231072);
			holder.iconView = (ImageView) convertView.findViewById(2131230989);
			holder.weekdaysView = (AccessWeekdays) convertView.findViewById(2131231285);
			holder.dateView = (TextView) convertView.findViewById(2131230865);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
		}

		AccessKey entry = getEntry(groupPosition, childPosition);
		User eachUser = entry.getUser();

		// The switch shows on when the entry is not pending; listeners are replaced on every bind
		// so a recycled row acts on the entry it now shows.
		holder.toggle.setChecked(!entry.isPending());
		holder.toggle.setOnCheckedChangeListener(new AccessCheckListener(this, entry));
		holder.deleteButton.setOnClickListener(new DeleteDialogClickListener(this, entry));

		holder.iconView.setImageResource(entry.hasUnlimitedAccess() ? 2131165485 : 2131165486);

		// The current user's row shows the switch and hides delete, while other users' rows show
		// delete and hide the switch, so a user toggles only their own key and deletes only
		// others'.
		if (eachUser.isCurrentUser()) {
			holder.titleView.setTypeface(null, Typeface.BOLD);
			holder.titleView.setText(2131427732);
			holder.deleteButton.setVisibility(View.GONE);
			holder.toggle.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setTypeface(null, Typeface.NORMAL);
			holder.titleView.setText(eachUser.getFullName());
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.toggle.setVisibility(View.GONE);
		}

		// Unlimited keys show no schedule. For limited keys the weekday view is used unless both
		// dates are set, in which case a date range replaces it; the time range shows only when
		// both times are set.
		if (entry.hasUnlimitedAccess()) {
			holder.weekdaysView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
		} else {
			if (entry.getAccessDate().getFromDate() == null || entry.getAccessDate().getToDate() == null) {
				holder.weekdaysView.setVisibility(View.VISIBLE);
				holder.weekdaysView.setSchedule(entry.getAccessDate());
				holder.dateView.setVisibility(View.GONE);
			} else {
				holder.weekdaysView.setVisibility(View.GONE);
				holder.dateView.setVisibility(View.VISIBLE);

				holder.dateView.setText(String.format("%s - %s", dateFormat.format(entry.getAccessDate().getFromDate()),
					dateFormat.format(entry.getAccessDate().getToDate())));
			}

			if (entry.getAccessDate().getFromTime() == null || entry.getAccessDate().getToTime() == null) {
				holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);

				// Times are minutes since midnight: 510 gives hour 510/60 = 8 and minute 510%60 =
				// 30, then formatted in the device's time format.
				calendar.set(Calendar.HOUR_OF_DAY, entry.getAccessDate().getFromTime() / 60);
				calendar.set(Calendar.MINUTE, entry.getAccessDate().getFromTime() % 60);
				Date fromTime = calendar.getTime();
				calendar.set(Calendar.HOUR_OF_DAY, entry.getAccessDate().getToTime() / 60);
				calendar.set(Calendar.MINUTE, entry.getAccessDate().getToTime() % 60);
				Date toTime = calendar.getTime();

				holder.timeView.setText(String.format("%s - %s", timeFormat.format(fromTime), timeFormat.format(toTime)));
			}
		}

		return convertView;
	}

	/**
	 * Both ids are a constant zero and hasStableIds reports false, so the list cannot use ids to
	 * track rows across changes.
	 */
	@Override public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override public boolean hasStableIds() {
		return false;
	}

	/**
	 * Rows are not selectable; interaction goes through the switch and delete button listeners
	 * instead.
	 */
	@Override public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
