package dk.telsazo.ui.activity.main.access;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.ClearAction;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.RefreshEvent;
import dk.telsazo.event.generic.RestartEvent;
import dk.telsazo.event.keys.BooleanEvent;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.model.KeyValueText;
import dk.telsazo.ui.components.ContactsOverflowView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.BaseFragment;
import unnamed.BaseActivity;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Presents the settings for the access granted to a key or keys.
 */
public class FragmentAccessSettings extends BaseFragment implements BaseActivity.ResumeBusSubscriber {

    /**
     * Tag for this fragment.
     */
    static final String TAG4 = FragmentAccessSettings.class.getSimpleName();

    /**
     * Both formats take the default locale once, at class load, so a later locale change is not
     * picked up.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private View backButton;
    private TextView labelText;
    private TextView statusText;
    private TextView summaryText;
    private ImageView arrowIcon;
    private ImageView accessIcon;
    private List<KeyValueText> contacts;
    private KeyAccessSettings accessSettings;
    private Address address;

    View hintView;              // the hint view that fades in once the access was granted
    View fadeView;              // a view that is faded out once the access was granted
    View slideTrack;            // the background view that determines the slider length
    ImageView iconLeft;         // the left-hand alternative icon
    ImageView iconRight;        // the right-hand alternative icon
    SeekBar seekBar;            // the seek bar that controls the access transmission
    private View spinner;       // the spinner that indicates the key sync

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // find the contacts view
        final ContactsOverflowView contactsView = (ContactsOverflowView) findView(R.id.accessSettingsContacts);

        // extract the back button and assign a listener
        backButton = findView(R.id.backButton);
        backButton.setOnClickListener(new BackClickListener(this));

        // show the selected contacts
        if (contacts != null) {
            contactsView.setContacts(contacts);
        }

        // extract the views needed for this fragment
        hintView = findView(R.id.slideHint);
        slideTrack = findView(R.id.slideTrack);
        spinner = findView(R.id.sliderSpinner);
        arrowIcon = (ImageView) findView(R.id.slideArrow);
        iconLeft = (ImageView) findView(R.id.slideIconLeft);
        iconRight = (ImageView) findView(R.id.slideIconRight);
        fadeView = findView(R.id.transparentOverlay);
        summaryText = (TextView) findView(R.id.settingsDescription);
        labelText = (TextView) findView(R.id.slideLabel);
        statusText = (TextView) findView(R.id.slideText);
        seekBar = (SeekBar) findView(R.id.seekBarSlider);
        accessIcon = (ImageView) findView(R.id.accessIcon);

        // listen to the seek bar
        seekBar.setOnSeekBarChangeListener(new AccessSeekBarListener(this));
        seekBar.setOnTouchListener(new SeekBarTouchListener(this));

        // animate the width of the left slider icon from zero to its laid-out width
        iconLeft.post(new WidthAnimationRunnable(this));

        // set the access type text
        statusText.setText(KeyAccessSettings.AccessType.FULL.equals(accessSettings.getAccessType()) ?
                R.string.general_access_type_global : R.string.general_access_type_timed);

        // pick the icon for the access type
        accessIcon.setImageResource(KeyAccessSettings.AccessType.FULL.equals(accessSettings.getAccessType()) ?
                R.drawable.access_icon_access_silhouette3x : R.drawable.access_icon_silhouette3x);

        // write out the description for this access
        // accessSettings and address must be set before this method runs, because both are
        // dereferenced here. The first day is that of TimedAccessFragment's weekday row: 1 (SUNDAY)
        // or else 2 (MONDAY), matching the weekday array whose index 0 is empty.
        final int dayOffset = Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY ? Calendar.SUNDAY : Calendar.MONDAY;
        String rights = String.format(getString(R.string.settings_access_rights_message), address.getShortName());

        // append the limits of a timed access
        if (!KeyAccessSettings.AccessType.FULL.equals(accessSettings.getAccessType())) {

            if (accessSettings.isByWeekdays()) {

                final StringBuilder accessString = new StringBuilder();
                final DateFormatSymbols symbols = new DateFormatSymbols();
                // At least one day is required, because the trailing-separator cut below needs a
                // non-empty string.
                final List<Integer> dayList = new ArrayList<Integer>(accessSettings.getDays());

                // sort the list so that the days are ordered nicely
                Collections.sort(dayList);
                for (final Integer offset : dayList) {

                    // correct the day offset to fit the present format
                    int propDayOffset = dayOffset + offset;
                    // Example: first day Monday (2) plus offset 6 gives 8, which wraps to 1,
                    // Sunday. Only 8 is wrapped, so each sum must stay within 1..8.
                    if (propDayOffset == 8) propDayOffset = 1;

                    // append the weekday name
                    accessString.append(symbols.getWeekdays()[propDayOffset]).append(", ");
                }

                // append the weekdays without the trailing separator
                final StringBuilder finalDayString = new StringBuilder(accessString.substring(0, accessString.length() - 2));
                // The substring drops the trailing ", " left after the last weekday.
                rights += " " + String.format(getString(R.string.settings_access_allDay_message), finalDayString.toString());

            } else {

                rights += " " + String.format(getString(R.string.settings_access_singleDay_message), dateFormat.format(accessSettings.getStartDate()), dateFormat.format(accessSettings.getEndDate()));
            }

            // The time window is appended only when all-day is off.
            if (!accessSettings.isAllDay()) {
                rights += " " + String.format(getString(R.string.settings_access_timestampWindow_message), timeFormat.format(accessSettings.getValidFrom()), timeFormat.format(accessSettings.getValidTo()));
            }
        }

        // remember to add a period at the end
        summaryText.setText(rights + ".");

        // spin the spinner indefinitely
        final ObjectAnimator spin = ObjectAnimator.ofFloat(spinner, "rotation", new float[]{360.0F});
        // One full turn per second at constant speed, repeated forever, each turn restarting.
        spin.setDuration(1000L);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(Animation.INFINITE);
        spin.setRepeatMode(Animation.RESTART);
        spin.start();
    }

    /**
     * Called with the result of the access transmission.
     *
     * @param event the boolean event
     */
    public void onEventMainThread(BooleanEvent event) {

        // A true flag means the access transmission succeeded.
        if (event.getFlag()) {

            // the access was granted
            arrowIcon.setVisibility(View.VISIBLE);

            // set up animation offsets
            final int offset = hintView.getWidth() / 2;
            final ViewPropertyAnimator textAnim = ViewPropertyAnimator.animate(slideTrack);
            // The track slides 1.5 of its own widths to the right, out of its visible area.
            textAnim.translationX((float) (slideTrack.getWidth() * 1.5)).setDuration(500L).start();

            // slide the arrow in from the left
            final ObjectAnimator valueAnim = ObjectAnimator.ofFloat(arrowIcon, "translationX", new float[]{-offset, 0.0F});
            valueAnim.setDuration(500L);
            valueAnim.start();

            // show the fade-in hint overlay after 300 ms
            hintView.postDelayed(new FadeInRunnable(this), 300);

            // dismiss the parent's overlay after two seconds
            hintView.postDelayed(new ParentRefreshRunnable(this), 2000);

            // fade the back button out
            final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(backButton, "alpha", new float[]{0.0F});
            fadeOut.setDuration(200L);
            fadeOut.start();
            // The button is disabled as well, because a button at alpha 0 would still accept
            // clicks.
            backButton.setEnabled(false);

        } else {

            // re-enable the slider
            seekBar.setEnabled(true);
        }
    }

    /**
     * The slider stays disabled until a false BooleanEvent enables it again.
     */
    @SuppressWarnings("UnusedParameters")
    public void onEventMainThread(RefreshEvent event) {

        // show the spinner
        spinner.setVisibility(View.VISIBLE);

        // don't allow anything to happen to the slider now
        seekBar.setEnabled(false);
    }

    /**
     * Hides the spinner but leaves the slider's enabled state unchanged.
     */
    @SuppressWarnings("UnusedParameters")
    public void onEventMainThread(ReloadAction event) {

        // hide the spinner
        spinner.setVisibility(View.INVISIBLE);
    }

    @SuppressWarnings("UnusedParameters")
    public void onEventMainThread(final RestartEvent event) {

        // animate the progress from its current value to zero
        final ObjectAnimator progressAnim = ObjectAnimator.ofInt(seekBar, "progress", new int[]{0});
        // The duration is progress / 100 ms, so progress 5000 takes 50 ms and progress below 100
        // jumps at once.
        progressAnim.setDuration((long) (seekBar.getProgress() / 100));
        progressAnim.start();
    }

    public final void setContacts(final List<KeyValueText> value){
        contacts = value;
    }

    public final void setAccessSettings(final KeyAccessSettings accessSettings) {

        this.accessSettings = accessSettings;
    }

    public final void setAddress(final Address address) {

        // A null address falls back to the first known address, looked up with a null context, so
        // at least one address must exist.
        this.address = (address == null) ? ContactManager.getInstance((Context) null).getData().addresses.get(0) : address;
    }

    static void postClearAction() {
        // FragmentGiveAccess handles this action and creates the access.
        EventBus.getDefault().post(new ClearAction());
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.page_slide_to_access;
    }

    @Override
    public final int getContainerId() {
        // 0 means this fragment hosts no child container.
        return 0;
    }

    /**
     * An integer evaluator that applies each evaluated value as the width of a view.
     */
    final class WidthEvaluator extends IntEvaluator {

        private View target;

        /**
         * Create a new width evaluator for a specified view target.
         *
         * @param target view whose width is animated
         */
        public WidthEvaluator(final View target) {
            this.target = target;
        }

        @Override
        public final Integer evaluate(final float fraction, final Integer startValue, final Integer endValue) {
            // The width is applied on every animation step, and the same value is returned to the
            // animator.
            final int value = super.evaluate(fraction, startValue, endValue);

            // set the value at every step in the sequence
            final ViewGroup.LayoutParams currentView = target.getLayoutParams();
            // The target must already have layout params, or this line throws.
            currentView.width = value;
            target.setLayoutParams(currentView);

            return value;
        }
    }
}
