/*
 * Holds a key/value text pair, plus optional styled versions of the value and of a detail.
 * Equality and hash code use only key and value, so two instances that differ only in formatted
 * text are equal.
 */
package dk.telsazo.model;

import android.text.Spanned;

public final class KeyValueText {

	private String key;
	private String value;
	private Spanned formattedValue;
	private Spanned formattedDetail;

	public KeyValueText(String _key, String _value) {
		key = _key;
		value = _value;
	}

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}

	public final Spanned getFormattedValue() {
		return formattedValue;
	}

	public final void setFormattedValue(Spanned _formattedValue) {
		formattedValue = _formattedValue;
	}

	public final void setFormattedDetail(Spanned _formattedValue) {
		formattedDetail = _formattedValue;
	}

	@Override
	public final boolean equals(Object _obj) {
		if (this == _obj)
			return true;
		if (_obj == null || getClass() != _obj.getClass())
			return false;

		KeyValueText that = (KeyValueText) _obj;

		// Two null keys count as equal, while a null key never matches a non-null one.
		if (key != null ? !key.equals(that.key) : that.key != null)
			return false;
		if (value != null ? !value.equals(that.value) : that.value != null)
			return false;

		return true;
	}

	@Override
	public final int hashCode() {
		int result = key != null ? key.hashCode() : 0;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}
}
