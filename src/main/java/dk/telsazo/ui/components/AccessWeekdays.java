/*
 * A week-day picker made of seven check boxes, inflated from one of two layouts depending on
 * whether the default locale's week starts on Sunday. Which days are checked comes from a
 * seven-character string, usually the weekdays of an AccessDate passed to setSchedule, where only
 * an uppercase 'X' marks a checked day. A checked colour and an optional text colour list, read
 * from styled attributes, are then applied to every box by tinting each state drawable of its
 * background.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Calendar;

import dk.telsazo.R;
import dk.telsazo.library.model.AccessDate;

import unnamed.ViewAnimator;

public class AccessWeekdays extends LinearLayout {

    private AccessDate schedule;
    private CheckBox firstDayBox;
    private CheckBox secondDayBox;
    private CheckBox thirdDayBox;
    private CheckBox fourthDayBox;
    private CheckBox fifthDayBox;
    private CheckBox sixthDayBox;
    private CheckBox seventhDayBox;
    private int checkedColor;
    private ColorStateList textColors;

    public AccessWeekdays(Context context) {
        super(context);
        initialize(null);
    }

    public AccessWeekdays(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public AccessWeekdays(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // The default locale decides the layout, so both layouts must define all seven box ids
        // looked up below.
        if (Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY) {
            LayoutInflater.from(getContext()).inflate(2131362001, this);
        } else {
            LayoutInflater.from(getContext()).inflate(2131362000, this);
        }
        firstDayBox = findViewById(R.id.first_cb);
        secondDayBox = findViewById(R.id.second_cb);
        thirdDayBox = findViewById(R.id.third_cb);
        fourthDayBox = findViewById(R.id.fourth_cb);
        fifthDayBox = findViewById(R.id.fifth_cb);
        sixthDayBox = findViewById(R.id.sixth_cb);
        seventhDayBox = findViewById(R.id.seventh_cb);

        if (schedule != null) {
            setChecks(schedule.getWeekdays());
        } else {
            // Only used in the layout editor: "XxXxXxX" checks boxes 1, 3, 5 and 7, because the
            // lowercase 'x' does not match 'X'.
            if (isInEditMode()) setChecks("XxXxXxX");
        }

        // The resource colour is the default; the attribute loop below may replace it.
        checkedColor = getResources().getColor(2131034140);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AccessWeekdays);
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                // getIndex returns a position inside the AccessWeekdays styleable array, so 0 is
                // its first attribute (the checked colour, with the resource colour as fallback)
                // and 1 its second (the text colours).
                if (attr == 0) {
                    checkedColor = a.getColor(i, getResources().getColor(2131034140));
                } else if (attr == 1) {
                    textColors = a.getColorStateList(i);
                }
            }
            // A TypedArray has to be recycled once it has been read.
            a.recycle();
        }

        // Tinting runs after the attributes are read, so any colour given in XML is the one
        // applied.
        tintCheckBox(firstDayBox);
        tintCheckBox(secondDayBox);
        tintCheckBox(thirdDayBox);
        tintCheckBox(fourthDayBox);
        tintCheckBox(fifthDayBox);
        tintCheckBox(sixthDayBox);
        tintCheckBox(seventhDayBox);
    }

    private void tintCheckBox(CheckBox checkBox) {
        // The background must be a StateListDrawable; its constant state is cast to
        // DrawableContainerState so the drawable of each state can be reached and recoloured.
        DrawableContainer.DrawableContainerState background = (DrawableContainer.DrawableContainerState)((StateListDrawable)checkBox.getBackground()).getConstantState();
        for (Drawable drawable : background.getChildren()) {
            if (drawable == null) continue;
            // Layered children get a 1dp outline in checkedColor on their first layer, which must
            // be a GradientDrawable; every other child must itself be a GradientDrawable and is
            // filled with checkedColor.
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable)drawable;
                ((GradientDrawable) layerDrawable.getDrawable(0)).setStroke(ViewAnimator.dpToPx(1f, getContext()), checkedColor);
            } else {
                ((GradientDrawable) drawable).setColor(checkedColor);
            }
        }
        // Without a text colour attribute, the colours from the layout stay as they are.
        if (textColors != null) checkBox.setTextColor(textColors);
    }

    public final void setSchedule(AccessDate schedule) {
        this.schedule = schedule;
        // The boxes are updated only once they have been found; schedule is dereferenced here, so
        // it must not be null.
        if (firstDayBox != null) setChecks(schedule.getWeekdays());
    }

    /**
     * The string needs at least seven characters, and character i drives the i-th box in layout
     * order; for example "X-----X" checks only the first and seventh boxes.
     */
    private void setChecks(String checked) {
        firstDayBox.setChecked(checked.charAt(0) == 'X');
        secondDayBox.setChecked(checked.charAt(1) == 'X');
        thirdDayBox.setChecked(checked.charAt(2) == 'X');
        fourthDayBox.setChecked(checked.charAt(3) == 'X');
        fifthDayBox.setChecked(checked.charAt(4) == 'X');
        sixthDayBox.setChecked(checked.charAt(5) == 'X');
        seventhDayBox.setChecked(checked.charAt(6) == 'X');
    }
}
