/*
 * Lets the user pick contacts for giving access: a search field filters an AddressListAdapter,
 * tapping a result adds a fading-in chip, and tapping a chip removes it. The fragment keeps the
 * shared state (the selected list, the adapter, the views), and the small listener classes in this
 * package read and change it directly. LoadUsersTask fills the adapter on every resume. A special
 * default row opens the contact picker, and its result comes back through onActivityResult. The
 * continue panel shows only while something is selected, and tapping it hands the selected list to
 * selectionCallback.
 */
package dk.telsazo.ui.activity.main.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import dk.telsazo.R;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.model.KeyValueText;
import dk.telsazo.ui.activity.main.ResultCallback;
import unnamed.AddressListAdapter;
import unnamed.BaseFragment;
import unnamed.ViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Provides a search and selection panel for a list of users for give access functionality
 */
public final class AccessSearchFragment extends BaseFragment {

    private TextView titleText;
    private ImageView accessIcon;
    private FragmentGiveAccess.AccessType accessType;
    /**
     * Contacts chosen so far, in the order their chips were added; ChipClickListener removes
     * entries from it.
     */
    List<KeyValueText> selected;
    EditText searchField;
    ListView resultList;
    private View selectedPanel;
    /**
     * Null until the first onActivityCreated, so it also marks whether the views have been set up.
     */
    AddressListAdapter adapter;
    ResultCallback<List<KeyValueText>> selectionCallback;
    LinearLayout chipContainer;
    HorizontalScrollView chipScroller;
    /**
     * Set true when a contact comes back from the picker and false when the picker is opened;
     * LoadUsersTask passes it on to updateItems.
     */
    boolean addedNewEntry = false;

    /**
     * Returns 0 to BaseFragment, which reads this value.
     */
    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_key_search;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set up the views only once
        if(adapter == null) {
            searchField = (EditText) findView(R.id.put_search_text);
            resultList = (ListView) findView(R.id.put_search_list);
            chipContainer = (LinearLayout) findView(R.id.contact_chip_container);
            // The layout must make the chip row a direct child of a HorizontalScrollView, or this
            // cast throws.
            chipScroller = (HorizontalScrollView) chipContainer.getParent();
            titleText = (TextView) findView(R.id.header_text);
            // setAccessType must be called before the activity is created, or accessType is null
            // here and this line throws.
            titleText.setText(accessType.getStringId());
            accessIcon = (ImageView) findView(R.id.header_icon);
            // FULL access shows the open-lock icon; any other type shows the clock icon.
            accessIcon.setImageResource(FragmentGiveAccess.AccessType.FULL.equals(accessType) ? R.drawable.ic_lock_open_black_24dp : R.drawable.ic_access_time_black_24dp);
            findView(R.id.private_back).setOnClickListener(new HeaderBackListener(AccessSearchFragment.this));
            searchField.addTextChangedListener(new SearchTextWatcher(AccessSearchFragment.this));
            selectedPanel = findView(R.id.private_continue);
            selectedPanel.setOnClickListener(new SelectionDoneListener(AccessSearchFragment.this));
            resultList.setOnItemClickListener(new ResultItemClickListener(AccessSearchFragment.this));
            // Created empty and not attached to resultList here; LoadUsersTask or the first search
            // keystroke attaches it.
            adapter = new AddressListAdapter(getActivity(), new ArrayList<KeyValueText>());
            selected = new ArrayList<>();
            // The selection is empty at this point, so the continue panel starts hidden.
            updateSelectedPanel();
        }
    }

    /**
     * Contacts are reloaded every time the fragment resumes, including on return from the contact
     * picker.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoadUsersTask task = new LoadUsersTask(AccessSearchFragment.this);
        task.execute(new Void[0]);
    }

    /**
     * Clears the query, then appends a chip for the contact, records it as selected, re-filters
     * the list and updates the continue panel.
     */
    void addChip(KeyValueText selectedContact) {
        searchField.setText("");
        TextView chipView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.content_contact_chip, null, false);
        chipView.setText(selectedContact.getKey());
        chipView.setOnClickListener(new ChipClickListener(AccessSearchFragment.this, selectedContact, chipView));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int toDp = ViewAnimator.dpToPx(4.0F, getActivity());
        // The size is read before the contact is added, so the first chip gets no left margin. For
        // example, if toDp is 8, the first chip gets margins 0,8,4,8 and each later chip gets
        // 4,8,4,8.
        params.setMargins(selected.size() != 0 ? toDp/2 : 0, toDp, toDp/2, toDp);
        chipContainer.addView(chipView, params);
        selected.add(selectedContact);
        ObjectAnimator animator = ObjectAnimator.ofFloat(chipView, "alpha", new float[]{0f, 1f});
        animator.setDuration(200L);
        animator.start();
        // Posted so the scroll runs after layout, when the new chip and container widths are
        // known.
        chipScroller.post(new ScrollToEndTask(AccessSearchFragment.this, chipView));
        adapter.setItems(selected);
        // Re-applies the current query so the list reflects the new selection.
        adapter.getFilter().filter(searchField.getText().toString());
        updateSelectedPanel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful result for request code 1112 is handled; any other result is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 1112) {
            addedNewEntry = true;
            // The contact is looked up from the URI in the returned intent; a null lookup shows a
            // generic error toast.
            KeyValueText selectedContact = ContactManager.getInstance(getActivity()).getContactFromUri(result.getData());
            if(selectedContact != null) {
                // The new contact goes into the adapter and is filtered before addChip, which also
                // selects it.
                adapter.add(selectedContact);
                adapter.notifyDataSetChanged();
                adapter.getFilter().filter(searchField.getText().toString());
                addChip(selectedContact);
            } else {
                Toast.makeText(getActivity(), R.string.toast_generic_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the continue panel when at least one contact is selected and removes it from the
     * layout otherwise.
     */
    final void updateSelectedPanel() {
        if(selected.size() > 0) {
            selectedPanel.setVisibility(View.VISIBLE);
        } else {
            selectedPanel.setVisibility(View.GONE);
        }
    }

    /**
     * SelectionDoneListener hands this callback the live selected list; if it is null, the
     * continue tap does nothing.
     */
    public void setSelectionCallback(ResultCallback<List<KeyValueText>> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public void setAccessType(FragmentGiveAccess.AccessType accessType) {
        this.accessType = accessType;
    }
}
