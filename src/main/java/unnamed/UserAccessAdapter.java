/*
 * Backs an expandable list of users with two switches each: child row 0 toggles a user's admin
 * role through UserAccessListener, and child row 1 toggles key access through KeyAccessListener.
 * setData fills the list from a ContactManager snapshot. The listeners put the user into
 * pendingUsers or pendingKeys so a spinner shows while ContactManager works. Results arrive as
 * EventBus events on the main thread; they drop the user from the pending set and redraw, and flag
 * and model changes also post a MessageEvent with a localized text. setData has to run before any
 * child row is drawn, because findAccess reads the snapshot it stores.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.access.ModelEvent;
import dk.telsazo.event.access.ModelPairEvent;
import dk.telsazo.event.access.UserEvent;
import dk.telsazo.event.access.UserFlagEvent;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.library.model.UserNotifier;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.ContactManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UserAccessAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    final Context context;
    private ContactManager.Snapshot accessData;
    private List<User> users;
    Set<User> pendingKeys;
    Set<User> pendingUsers;
    /**
     * Set by the expand and collapse callbacks and reset to -1 once getGroupView redraws that
     * group.
     */
    private int expandedGroup;

    public UserAccessAdapter(Context context) {
        super();
        this.expandedGroup = -1;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pendingKeys = new HashSet<>();
        this.pendingUsers = new HashSet<>();

        // Registration is what lets the onEventMainThread methods below receive posted events.
        EventBus.getDefault().register(this);
    }

    @Override
    public final int getGroupCount() {
        // Zero groups until setData has run.
        return this.users == null ? 0 : this.users.size();
    }

    @Override
    public final int getChildTypeCount() {
        // Two layouts, matching getChildType: 0 for the admin row and 1 for the key row. The list
        // therefore hands back a recycled view only to a row of the same type.
        return 2;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id; for example, group 3 child 1 gives 301. A group has at
        // most two children, so ids don't collide.
        return (groupPosition * 100) + childPosition;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.getUser(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Compared by id against User.getInstance(). Because setData puts that user at index 0, group
     * 0 normally has only the admin row.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        // The current user only gets one child row
        return (this.getUser(groupPosition).getId().equals(User.getInstance().getId()) ? 1 : 2);
    }

    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        return childPosition;
    }

    private User getUser(int position) {
        return this.users.get(position);
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // view holder pattern
        GroupHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_user_access_group, parent, false);
            holder = new GroupHolder();
            holder.label = (TextView) convertView.findViewById(R.id.user_access_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.user_access_group_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        User user = this.getUser(groupPosition);

        // Show the current user in bold
        if (groupPosition == 0) {
            // Position 0 holds the current user because setData moves that user to the front, so
            // it shows the yourself label instead of a name.
            holder.label.setTypeface(null, Typeface.BOLD);
            holder.label.setText(R.string.user_access_list_yourself);

        } else {
            // The typeface is reset because a recycled view may come from group 0 and still be
            // bold.
            holder.label.setTypeface(null, Typeface.NORMAL);
            holder.label.setText(user.getFullName());
        }

        holder.icon.setImageResource(isExpanded ? R.drawable.ic_keyboard_arrow_down_black_24dp : R.drawable.ic_keyboard_arrow_right_black_24dp);

        if (this.expandedGroup == groupPosition)
            this.expandedGroup = -1;

        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // view holder pattern
        SwitchHolder holder;

        if (convertView == null) {
            holder = new SwitchHolder();

            // Admin switch / global access
            if (childPosition == 0) {
                convertView = this.inflater.inflate(R.layout.item_user_access_admin, parent, false);
                holder.toggle = (SwitchCompat)convertView.findViewById(R.id.user_access_admin_checkbox);

            } else {
                convertView = this.inflater.inflate(R.layout.item_user_access, parent, false);
                holder.toggle = (SwitchCompat)convertView.findViewById(R.id.user_access_checkbox);
            }

            holder.progress = (ProgressBar) convertView.findViewById(R.id.user_access_spinner);
            convertView.setTag(holder);
        } else
            holder = (SwitchHolder) convertView.getTag();

        User user = this.getUser(groupPosition);
        ViewGroup container = (ViewGroup)holder.toggle.getParent();
        // Remove the toggle from its parent
        container.removeView(holder.toggle);

        if (childPosition == 0) {
            // Global access
            boolean state = !((Session.getInstance().getCustomer().equals(user.getCustomer())));
            // The admin switch can only be changed for users whose customer differs from the
            // session's customer. Otherwise it stays disabled and is drawn at half alpha.
            holder.toggle.setEnabled(state);

            if (state) ViewAnimator.setAlphaCompat(holder.toggle, 1f);
            else ViewAnimator.setAlphaCompat(holder.toggle, 0.5f);

            // The old listener is cleared before setChecked. Otherwise, reusing a recycled row for
            // another user would fire the previous user's listener and send a change to
            // ContactManager.
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setVisibility(View.GONE);
            // The checked state comes from the user's current admin role, not from any pending
            // request.
            holder.toggle.setChecked(user.hasAdminRole());
            holder.toggle.setOnCheckedChangeListener(new UserAccessListener(this, user));
            holder.toggle.setVisibility(View.VISIBLE);

            // Display loading indicator or not
            holder.progress.setVisibility(this.pendingUsers.contains(user) ? View.VISIBLE : View.GONE);

        } else if (childPosition == 1){
            // Key access
            holder.toggle.setEnabled(true);
            ViewAnimator.setAlphaCompat(holder.toggle, 1);
            // Same listener reset as the admin row, for the same reason.
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setVisibility(View.GONE);

            UserNotifier access = this.findAccess(user);

            // A user with no UserNotifier in the snapshot shows as off.
            holder.toggle.setChecked(access != null && access.isEnabled());
            holder.toggle.setOnCheckedChangeListener(new KeyAccessListener(this, user));
            holder.toggle.setVisibility(View.VISIBLE);

            // Display loading indicator or not
            holder.progress.setVisibility(this.pendingKeys.contains(user) ? View.VISIBLE : View.GONE);
        }

        // Re-add toggle
        container.addView(holder.toggle, 0);

        return convertView;
    }

    public final void onEventMainThread(ModelPairEvent event) {
        // A ModelPairEvent also reloads the snapshot from ContactManager, so the user list and key
        // states are rebuilt, not just the spinner.
        this.pendingKeys.remove(event.getFirst().getUser());
        this.setData(ContactManager.getInstance(this.context).getData());
        this.notifyDataSetChanged();
    }

    public final void onEventMainThread(UserEvent event) {
        this.pendingUsers.remove(event.getUser());
        this.notifyDataSetChanged();
    }

    public final void onEventMainThread(UserFlagEvent event) {
        // Clears the admin spinner and announces the change. The event's flag picks the activated
        // or removed text, with the user's full name filled in.
        this.pendingUsers.remove(event.getUser());

        this.notifyDataSetChanged();

        int string_resource = event.isFlag() ? R.string.admin_access_activated_text : R.string.admin_access_removed_text;
        String message = this.context.getString(string_resource, event.getUser().getFullName());
        EventBus.getDefault().post(new MessageEvent(message));
    }

    public final void onEventMainThread(ModelEvent event) {
        // Same pattern for key access: the enabled state of the returned model picks the message
        // text.
        this.pendingKeys.remove(event.getModel().getUser());
        this.notifyDataSetChanged();

        int string_resource = event.getModel().isEnabled() ? R.string.notification_access_provided : R.string.notification_access_removed;
        String message = this.context.getString(string_resource, event.getModel().getUser().getFullName());
        EventBus.getDefault().post(new MessageEvent(message));
    }

    UserNotifier findAccess(User user) {
        // Linear scan by User.equals over the snapshot's permissions. It returns null when there
        // is no matching entry or no permissions list, and throws if setData has not yet stored a
        // snapshot.
        if (this.accessData.permissions != null)
            for (UserNotifier model : this.accessData.permissions)
                if (model.getUser().equals(user))
                    return model;

        return null;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

        this.expandedGroup = groupPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

        this.expandedGroup = groupPosition;
        this.notifyDataSetChanged();
    }

    public final synchronized void setData(ContactManager.Snapshot data) {
        ArrayList<User> users = new ArrayList<>();

        // Only users that hold a key in the snapshot or have the admin role are listed.
        for (User u : data.users)
            if (data.hasKeyFor(u) || u.hasAdminRole())
                users.add(u);

        this.users = users;
        // The current user is removed and reinserted at index 0, so it comes first even if the
        // filter above dropped it. getGroupView relies on that position.
        this.users.remove(User.getInstance());
        this.users.add(0, User.getInstance());

        // The snapshot is kept for findAccess, which the key rows read.
        this.accessData = data;
    }

    final class GroupHolder {
        TextView label;
        ImageView icon;
    }

    final class SwitchHolder {
        SwitchCompat toggle;
        ProgressBar progress;
    }

}
