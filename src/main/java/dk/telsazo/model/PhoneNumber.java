/*
 * Parses a phone number string into a normalized form and, when it is international, splits it
 * into a country calling code and a national number. Parsing tries the default country's code
 * first and then the first matching country from CountryManager. matches compares normalized
 * strings, and at WEAK grade it also accepts a non-international number that ends with the
 * national part of a prefixed number in the default region.
 */
package dk.telsazo.model;

import android.text.TextUtils;

import dk.telsazo.manager.CountryInfo;
import dk.telsazo.manager.CountryManager;

import java.util.Collection;

public class PhoneNumber {

	public static final String TAG = PhoneNumber.class.getSimpleName();

	public static enum MatchGrade {
		STRONG, WEAK
	}

	public PhoneNumber(String number) {
		parse(number);
	}

	/**
	 * The default country's dial prefix replaces "00" and its calling code is checked first. Both
	 * must be set before parse runs, which is why they come before it.
	 */
	public PhoneNumber(String number, CountryInfo defaultCountry) {
		internationalPrefix = defaultCountry.getDialPrefix();
		defaultPrefix = defaultCountry.getCallingCode();
		parse(number);
	}

	private String normalized;
	private String countryPrefix;
	private String nationalNumber;
	private boolean international = false;
	private boolean hasPrefix = false;
	private String internationalPrefix = "00";
	private String defaultPrefix;

	private void parse(String number) {
		if (number == null) {
			return;
		}
		// Parentheses, spaces and hyphens are removed, so "(045) 12-34" becomes "0451234".
		normalized = number.replaceAll("[() -]", "");
		international = false;
		hasPrefix = false;
		try {
			if (TextUtils.isEmpty(normalized)) {
				return;
			}
			if (normalized.startsWith(internationalPrefix)) {
				// With the prefix "00", the number "004512345678" becomes "+4512345678".
				normalized = '+' + normalized.substring(internationalPrefix.length());
			}
			if (normalized.startsWith("+")) {
				international = true;
				if (defaultPrefix != null && normalized.startsWith(defaultPrefix)) {
					countryPrefix = defaultPrefix;
					nationalNumber = normalized.substring(defaultPrefix.length());
					hasPrefix = true;

				} else {
					Collection<CountryInfo> allCountries = CountryManager.getInstance().getCountries();
					// The first calling code that prefixes the number wins, so the collection's
					// order decides the result when several codes match.
					for (CountryInfo country : allCountries) {
						String prefix = country.getCallingCode();
						if (normalized.startsWith(prefix)) {
							countryPrefix = prefix;
							nationalNumber = normalized.substring(prefix.length());
							hasPrefix = true;
							break;
						}
					}
				}
			}
		} catch (Exception _exc) {
			// A parse error keeps whatever fields were already set, for example a normalized
			// number with no country split.
			return;
		}
	}

	public final String getCountryPrefix() {
		return countryPrefix;
	}

	public final String getNationalNumber() {
		return nationalNumber;
	}

	public final boolean isPrefixed() {
		return hasPrefix;
	}

	public final boolean matches(PhoneNumber target, MatchGrade grade) {
		if (target == null) {
			return false;
		}
		PhoneNumber stronger;
		PhoneNumber weaker;
		// The prefixed number is moved into stronger so that the weak check can use its country
		// split.
		if (!hasPrefix && target.hasPrefix) {
			//swap
			stronger = target;
			weaker = this;
		} else {
			stronger = this;
			weaker = target;
		}

		if (stronger == null || weaker == null || stronger.normalized == null || weaker.normalized == null) {
			return false;
		}

		// the common case - full match
		if (stronger.normalized.equals(weaker.normalized)) {
			return true;
		}

		if (MatchGrade.STRONG.equals(grade)) {
			return false;
		}

		// the reverse case - full match if both phones are in our default region
		if (stronger.hasPrefix && !weaker.international && stronger.countryPrefix.equals(stronger.defaultPrefix)) {
			return weaker.normalized.endsWith(stronger.nationalNumber);
		}

		return false;
	}
}
