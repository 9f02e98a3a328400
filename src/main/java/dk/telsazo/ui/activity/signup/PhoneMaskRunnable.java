/*
 * Picks the phone format for the currently selected country, running outside the text-change
 * callback after PhoneTextWatcher posts it to the field.
 */
package dk.telsazo.ui.activity.signup;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dk.telsazo.manager.CountryInfo;
import dk.telsazo.manager.CountryManager;

final class PhoneMaskRunnable implements Runnable
{
    final PhoneTextWatcher owner;

    PhoneMaskRunnable(PhoneTextWatcher watcher)
    {
        owner = watcher;
    }

    @Override
    public final void run()
    {
        CountryInfo.PhoneFormat[] formats = CountryManager.getInstance()
                .getSelected()
                .getFormats();

        // find matching format by regex

        for (CountryInfo.PhoneFormat format : formats) {
            // Patterns are compiled again on every run. The formats are tried in array order and
            // the first full match wins.
            Pattern pattern = Pattern.compile(format.pattern);
            Matcher matcher = pattern.matcher(owner.owner.phoneField.b());
            // matches() needs the whole phoneField.b() value to fit the pattern, not just a prefix
            // of it.
            if (matcher.matches()) {
                // update mask if it has changed

                if (!format.format.equals(owner.owner.phoneField.a())) {
                    // Called only when the value differs from phoneField.a(), so an unchanged
                    // format causes no call.
                    owner.owner.phoneField.a(format.format);
                }
                return;
            }
        }

        // no matches found - use catch all

        if (!"#############".equals(owner.owner.phoneField.a())) {
            // Used when no pattern matches, including when the country has no formats; the same
            // no-change check applies.
            owner.owner.phoneField.a("#############");
        }
    }
}
