/*
 * A composite form entry that inflates a layout of label, country code, flag icon, suffix and edit
 * text, then applies XML attributes for label, enabled state, gravity and keyboard type. The label
 * appears either as a visible caption or, while the field is empty, folded into the edit text's
 * italic hint as label plus "...". When attached, the field picks its keyboard action from its
 * place among its siblings and hooks editor and text listeners that receive this instance. For
 * MOBILE fields, setPhoneNumber splits a number into a country from CountryManager and a local
 * part, and getFullNumber joins them back.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dk.telsazo.R;
import dk.telsazo.manager.CountryInfo;
import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.LoginManager;
import unnamed.FormSubmitHandler;
import unnamed.InputListener;

/**
 * UI Component, which form entry field with validation support.
 * <ul>
 * <li>label - caption text, which is rendered in invisible or visible state.</li>
 * <li>hint - small hint text with italic style. The text is automatically constructed by
 * label value with 3 dots suffix.</li>
 * <li>error - validation error text of entry field</li>
 * <li>text - entered text</li>
 * </ul>
 * Keyboard input type and restriction is controlled by {@link Type} enum
 */
public class FormField extends FrameLayout {

    TextView.OnEditorActionListener editorActionListener;
    /**
     * fieldListener and inputListener are package-private and set through setFieldListener and
     * setInputListener, so helper classes in this package that are given this instance can reach
     * them.
     */
    FormSubmitHandler fieldListener;
    InputListener inputListener;
    private TextView labelView, suffixView, countryCodeView;
    private View countryCodeContainer;
    private ImageView iconView;
    /**
     * The edit text that holds the value; focus, hint, error, colour and input-type changes all go
     * to it.
     */
    EditText inputField;
    private Type type;
    private boolean enabled = true;

    /**
     * Set on each attach from this view's parent, which onAttachedToWindow casts to ViewGroup to
     * find the next sibling.
     */
    ViewGroup parentGroup;
    private FormFieldTextWatcher textWatcher;

    public FormField(Context context) {
        this(context, null);
    }

    public FormField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // The child views are looked up before the attribute loop because setLabelText, setEnabled
        // and setType all use them.
        inflate(getContext(), R.layout.view_form_field, this);
        labelView = (TextView) findViewById(R.id.label);
        suffixView = (TextView) findViewById(R.id.suffix);
        countryCodeContainer = findViewById(R.id.country_code_container);
        countryCodeView = (TextView) findViewById(R.id.country_code);
        iconView = (ImageView) findViewById(R.id.icon);
        inputField = (EditText) findViewById(R.id.field);
        inputField.setOnFocusChangeListener(new FormFieldFocusListener(this));
        // Fixes the country code width to the measured width of the text "+3333" plus horizontal
        // padding, so the width stays the same when the code text changes.
        float codeWidth = countryCodeView.getPaint().measureText("+3333");
        countryCodeView.setWidth(countryCodeView.getPaddingLeft() + countryCodeView.getPaddingRight() + (int) codeWidth);

        // The case values below are raw positions in R.styleable.TelsazoForm, so reordering that
        // styleable changes which attribute each case reads.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TelsazoForm, 0, 0);
        // getIndexCount counts only attributes actually set, and getIndex returns each one's
        // styleable position, so unset attributes keep the defaults from the layout.
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
         int attrIndex = typedArray.getIndex(i);
            switch (attrIndex) {
                case 5:
                    this.setLabelText(typedArray.getString(attrIndex));
                    break;
                case 0:
                    this.setEnabled(typedArray.getBoolean(attrIndex, true));
                    break;
                case 1:
                    // Values 0, 1 and 2 map to centered, right and left gravity; any other value
                    // leaves the layout's gravity untouched.
                    switch (typedArray.getInt(attrIndex, 0)) {
                        case 0:
                            inputField.setGravity(Gravity.CENTER_HORIZONTAL);
                            break;
                        case 1:
                            inputField.setGravity(Gravity.RIGHT);
                            break;
                        case 2:
                            inputField.setGravity(Gravity.LEFT);
                            break;
                    }
                    break;
                case 9:
                    // The integer is used as an ordinal of Type, so XML values follow the enum's
                    // declaration order: 0 is MOBILE, 6 is MOBILE_NO_CODE, and 7 or more throws
                    // ArrayIndexOutOfBoundsException.
                    this.setType(Type.values()[typedArray.getInt(attrIndex, 0)]);
                    break;
            }
        }
        typedArray.recycle();
        // Run after the loop so the hint is built from whatever label the attributes set; with no
        // label the hint is just "...".
        updateLabelState(LabelState.HINT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        parentGroup = (ViewGroup) this.getParent();
        int index = parentGroup.indexOfChild(FormField.this);
        // Example: three FormFields at indexes 0, 1, 2 of one group get NEXT, NEXT, DONE. A field
        // followed by a non-FormField sibling matches neither branch and keeps the action it
        // already had.
        if (index < parentGroup.getChildCount() - 1 && parentGroup.getChildAt(index + 1) instanceof FormField) {
            inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (index == parentGroup.getChildCount() - 1) {
            inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        // Set on every attach; setOnEditorActionListener holds a single listener, so repeat
        // attaches replace rather than stack it.
        inputField.setOnEditorActionListener(new FormFieldEditorListener(this));
        // addTextChangedListener appends, so the null check keeps a detach and reattach from
        // registering the watcher twice.
        if (textWatcher == null) {
            textWatcher = new FormFieldTextWatcher(this);
            inputField.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Set label text
     * @param value New value
     */
    public final void setLabelText(String value) {
        labelView.setText(value);
        // The hint becomes the label plus "...", e.g. "Email" gives "Email..."; a later
        // updateLabelState(LABEL) clears it again.
        this.setHintText(value + "...");
    }

    /**
     * Update label state
     * @param state - possible eum value {@link LabelState}
     */
    final void updateLabelState(LabelState state) {
        switch (state) {
            case HINT:
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
                // when it switches to LABEL.
                labelView.setVisibility(View.INVISIBLE);
                this.setHintText(labelView.getText().toString() + "...");
                break;
            case LABEL:
                labelView.setVisibility(View.VISIBLE);
                setHintText("");
                break;
        }
    }

    /**
     * Shows the text as small italic hint of the entry field
     * @param markup
     */
    private void setHintText(String markup) {
        // The markup goes into the HTML string unescaped, so characters such as < or & in a label
        // are parsed as HTML rather than shown literally.
        inputField.setHint(Html.fromHtml(String.format("<small><i>%s</i></small>", markup)));
    }

    /**
     * Set input field keyboard type
     * @param type - possible enum value {@link Type}
     */
    public final void setType(Type type) {
        this.type = type;
        // Resets the country code container to zero width first so that only MOBILE, which widens
        // it again below, shows the code; the existing layout params are changed in place.
        countryCodeContainer.getLayoutParams().width = 0;
        switch (type) {
            case MOBILE_NO_CODE:
                inputField.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case MOBILE:
                inputField.setInputType(InputType.TYPE_CLASS_PHONE);
                countryCodeContainer.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case EMAIL:
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                break;
            case PASSWORD:
                // Both password types also set a masking transformation; the other types only
                // change the input type and keep whatever transformation was set earlier.
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case NUMERIC_PASSWORD:
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case NUMBER:
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NAME:
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                break;
        }
    }

    /**
     * Set enabled state
     * @param enabled - value. If true, field is enabled, otherwise disabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Stores the flag in a private field and passes it to the edit text and the label, code
        // and suffix views; the flag icon is not changed.
        this.enabled = enabled;
        inputField.setEnabled(enabled);
        labelView.setEnabled(enabled);
        countryCodeView.setEnabled(enabled);
        suffixView.setEnabled(enabled);
    }

    public final Editable getText() {
        return inputField.getText();
    }

    public final void setText(String text) {
        // Null is treated as empty, which switches the label back to hint mode; any non-empty text
        // shows the label instead.
        if (text == null)
            text = "";
        inputField.setText(text);
        updateLabelState(text.length() > 0 ? LabelState.LABEL : LabelState.HINT);
        // Posted to the edit text's message queue so the runnable runs later, after the new text
        // is in place.
        inputField.post(new CursorToEndRunnable(this));
    }

    /**
     * Set error text for entry field and change color state for label and entry value
     * @param error - error text
     */public final void setError(CharSequence error, Drawable icon) {
        // The icon is used before the error is checked, so a drawable is needed even when
        // clearing; EditText.setError with an icon requires the drawable's bounds to be set
        // already.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // An empty or null error is passed without the icon; an empty string is still non-null
        // below and turns the colours to ERROR, while only null restores NORMAL.
        if (TextUtils.isEmpty(error)) {
            inputField.setError(error);
        } else {
            inputField.setError(error, icon);
        }
        if (error != null) {
            updateErrorState(ErrorState.ERROR);
        } else {
            updateErrorState(ErrorState.NORMAL);
        }
    }

    /**
     * Change error/normal states in the fields
     * @param state - possible values defined in {@link ErrorState}
     */
    final void updateErrorState(ErrorState state) {
        switch (state) {
            case ERROR:
                // ERROR uses one fixed colour for text and label; NORMAL restores colour state
                // lists, which can vary with the views' states.
                inputField.setTextColor(getResources().getColor(R.color.error));
                labelView.setTextColor(getResources().getColor(R.color.error));
                break;
            case NORMAL:
                inputField.setTextColor(getResources().getColorStateList(R.color.form_field_text));
                labelView.setTextColor(getResources().getColorStateList(R.color.form_field_placeholder));
                break;
        }
    }

    public final void setFieldListener(FormSubmitHandler listener) {
        fieldListener = listener;
    }

    private void setIconResource(int resourceId) {
        // A negative id clears the image; the country lookups pass their flag resource straight
        // through.
        if (resourceId >= 0) {
            iconView.setImageResource(resourceId);
        } else {
            iconView.setImageDrawable(null);
        }
    }

    private void setCountryCodeText(String text) {
        countryCodeView.setText(text);
    }

    public final void setPhoneNumber(String phone) {
        // Type.MOBILE.equals is null-safe, so a field whose type was never set also throws here,
        // as does getFullNumber.
        if (!Type.MOBILE.equals(type)) {
            throw new IllegalStateException("Cannot perform this operation on non-mobile field");
        }
        phone = (phone != null) ? phone : "";
        String mobileText = null;
        // A leading international prefix "00" or "+" is stripped before matching; e.g.
        // "004512345678" and "+4512345678" both become "4512345678".
        if (phone.startsWith("00")) {
            mobileText = phone.substring(2);
        } else if (phone.startsWith("+")) {
            mobileText = phone.substring(1);
        } else {
            mobileText = phone;
        }
        boolean found = false;
        List<CountryInfo> list = CountryManager.getInstance().getCountries();
        // The first country in list order whose calling code without "+" prefixes the number wins;
        // with a code "+45" the example shows that flag and "+45", sets the text to "12345678" and
        // selects that country in CountryManager.
        for (int i = 0; i < list.size(); i++) {
            CountryInfo info = list.get(i);
            if (mobileText.startsWith(info.getCallingCode().replace("+", ""))) {
                found = true;
                setIconResource(info.getFlagRes());
                setCountryCodeText(info.getCallingCode());
                String rawNumber = mobileText.substring(info.getCallingCode().replace("+", "").length());
                setText(rawNumber);
                CountryManager.getInstance().selectByIndex(i);
                break;
            }
        }
        // No country matched the number: LoginManager.getEmptyString, stripped of its prefix the
        // same way, is matched instead and sets only the flag, code and selection, while the phone
        // string itself becomes the text.
        if (!found) {
            String defText = LoginManager.getInstance().getEmptyString();
            if (!TextUtils.isEmpty(defText)) {
                if (defText.startsWith("00")) {
                    defText = defText.substring(2);
                } else if (defText.startsWith("+")) {
                    defText = defText.substring(1);
                }
                list = CountryManager.getInstance().getCountries();
                for (int i = 0; i < list.size(); i++) {
                    CountryInfo info = list.get(i);
                    if (defText.startsWith(info.getCallingCode().replace("+", ""))) {
                        found = true;
                        setIconResource(info.getFlagRes());
                        setCountryCodeText(info.getCallingCode());
                        CountryManager.getInstance().selectByIndex(i);
                        break;
                    }
                }
            }
            // A national number with one leading zero loses it, e.g. "012345678" becomes
            // "12345678"; a phone that began with "+" or "00" keeps those characters, since the
            // earlier stripping only applied to mobileText.
            if (phone.length() > 0 && !phone.startsWith("+") && !phone.startsWith("00") && phone.charAt(0) == '0') {
                phone = phone.substring(1);
            }
            setText(phone);
            // When neither the number nor the default string matched, CountryManager's default
            // selection supplies the flag and code.
            if (!found) {
                CountryManager.getInstance().selectDefault();
                setIconResource(CountryManager.getInstance().getSelected().getFlagRes());
                setCountryCodeText(CountryManager.getInstance().getSelected().getCallingCode());
            }
        }

    }

    public final String getFullNumber() {
        if (!Type.MOBILE.equals(type)) {
            throw new IllegalStateException("Cannot perform this operation on non-mobile field");
        }
        // Plain concatenation of the displayed code and the entered text, e.g. "+45" and
        // "12345678" give "+4512345678"; nothing is stripped or validated.
        return countryCodeView.getText().toString() + inputField.getText().toString();
    }

    public final void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * Moves the focus into the entry field, with a tap so that it reacts as when touched.
     */
    public final void gainFocus() {
        inputField.requestFocus();
        simulateTap(this);
    }

    /**
     * Simulates a tap on the entry field by dispatching a down and an up touch event
     */
    static void simulateTap(FormField field) {
        // Both events use the current uptime and position (0, 0) in the edit text's coordinates,
        // so the tap lands on its top-left corner.
        field.inputField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0.0F, 0.0F, 0));
        field.inputField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0.0F, 0.0F, 0));
    }

    /**
     * MOBILE shows the country code and is the only type accepted by setPhoneNumber and
     * getFullNumber; MOBILE_NO_CODE uses the same phone keyboard without the code.
     */
    public enum Type {
        MOBILE, PASSWORD, NUMERIC_PASSWORD, NUMBER, NAME, EMAIL, MOBILE_NO_CODE
    }

    public enum LabelState {
        LABEL, HINT
    }

    public enum ErrorState {
        ERROR, NORMAL
    }
}
