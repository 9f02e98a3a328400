// Stand-in for the MaskedEditText library (not served by any registry), written from the app's
// calls: an EditText that shows its text through a mask ('#' takes one character, any other
// character of the mask is shown as it is) and gives back the raw text.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText implements TextWatcher {
    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    /** The mask. */
    public String a() {
        return mask;
    }

    /** Sets the mask and shows the raw text through it. */
    public void a(String mask) {
        String raw = b();
        this.mask = mask;
        show(raw);
    }

    /** The text without the mask's own characters. */
    public String b() {
        StringBuilder raw = new StringBuilder();
        CharSequence text = getText();
        for (int i = 0; text != null && i < text.length(); i++) {
            char ch = text.charAt(i);
            if (mask.indexOf(ch) < 0 || ch == '#') {
                raw.append(ch);
            }
        }
        return raw.toString();
    }

    private void show(String raw) {
        StringBuilder shown = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < raw.length(); i++) {
            shown.append(mask.charAt(i) == '#' ? raw.charAt(next++) : mask.charAt(i));
        }
        if (mask.isEmpty()) {
            shown.append(raw);
        }
        formatting = true;
        setText(shown);
        setSelection(shown.length());
        formatting = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) {
            show(b());
        }
    }
}
