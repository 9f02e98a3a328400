/*
 * An image button for a step bar with three states, inactive, active and complete, each drawn with
 * a drawable from XML. The constructor reads the drawables, installs a click listener that
 * receives this button and starts in INACTIVE; setState then swaps the image. When the selected
 * flag is set, the checked state is added to the drawable state so state-list drawables can react.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import dk.telsazo.R;

public class StepsBarButton extends ImageView {

    private static final String TAG = StepsBarButton.class.getSimpleName();
    /**
     * Custom checked attribute merged into the drawable state by onCreateDrawableState.
     */
    private static final int[] checkedState = new int[]{
            R.attr.state_checked
    };

    /**
     * Each stays null when its attribute is absent in XML.
     */
    private Drawable activeDrawable, inactiveDrawable, completeDrawable;

    private boolean selected = false;

    Listener listener;

    private State state;

    private StepsBarSeparator leftSeparator = null, rightSeparator = null;

    public StepsBarButton(Context context) {
        // Both shorter constructors chain to the three-argument one, with no attributes and a
        // default style of 0, so the drawables are read in one place.
        this(context, null);
    }

    public StepsBarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the TelsazoForm styleable by raw index: 2 is active, 3 is complete and 4 is
        // inactive. Reordering that styleable changes which drawable each case gets, here and in
        // FormField.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TelsazoForm, defStyleAttr, 0);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attrIndex = typedArray.getIndex(i);
            switch (attrIndex) {
                case 2:
                    activeDrawable = typedArray.getDrawable(attrIndex);
                    break;
                case 3:
                    completeDrawable = typedArray.getDrawable(attrIndex);
                    break;
                case 4:
                    inactiveDrawable = typedArray.getDrawable(attrIndex);
                    break;
            }
        }
        typedArray.recycle();

        this.setOnClickListener(new StepsBarButtonClickListener(this));
        // Called after the drawables are read, so an inactive drawable from XML shows at once.
        setState(State.INACTIVE);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (selected) {
            // One extra slot is requested because mergeDrawableStates writes into free space at
            // the end of the array and needs room for the added state.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, checkedState);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public final void setState(State state) {
        this.state = state;
        Drawable stateDrawable = null;
        switch (state) {
            case INACTIVE:
                stateDrawable = inactiveDrawable;
                break;
            case ACTIVE:
                stateDrawable = activeDrawable;
                break;
            case COMPLETE:
                stateDrawable = completeDrawable;
                break;
        }
        // A state whose drawable is missing keeps the current image, though the state field still
        // changes.
        if (stateDrawable != null) {
            setImageDrawable(stateDrawable);
        }
    }

    public enum State {
        INACTIVE, ACTIVE, COMPLETE
    }

    public interface Listener {
    }

}
