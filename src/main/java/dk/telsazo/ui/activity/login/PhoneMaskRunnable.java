/*
 * Picks a format string for the phone field from the selected country's formats. The first format
 * whose regex matches the whole value of phoneField.b() is passed to phoneField.a(...). When none
 * matches, a fixed string of thirteen # signs is used instead.
 */
package dk.telsazo.ui.activity.login;

import java.util.regex.Pattern;

import dk.telsazo.manager.CountryInfo;
import dk.telsazo.manager.CountryManager;

final class PhoneMaskRunnable implements Runnable {
    final PhoneFormatWatcher watcher;

    PhoneMaskRunnable(PhoneFormatWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        for (final CountryInfo.PhoneFormat format : CountryManager.getInstance().getSelected().getFormats()) {
            // A pattern is compiled for each format on every run; matches() needs the whole value
            // to fit, not only a prefix.
            final Pattern pattern = Pattern.compile(format.pattern);
            if (pattern.matcher(watcher.fragment.phoneField.b()).matches()) {
                // a(...) is called only when the new value differs from what a() returns, so a
                // repeated run with the same result changes nothing.
                if (!format.format.equals(watcher.fragment.phoneField.a())) {
                    watcher.fragment.phoneField.a(format.format);
                }
                return;
            }
        }
        if (!"#############".equals(watcher.fragment.phoneField.a())) {
            watcher.fragment.phoneField.a("#############");
        }
    }
}
