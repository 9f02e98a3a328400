/*
 * A mutable holder of three strings with public fields and identity-based equality.
 */
package dk.telsazo.model;

public final class StringTriple {
	public StringTriple(String _first, String _second, String _third) {
		first = _first;
		second = _second;
		third = _third;
	}

	public String first;
	public String second;
	public String third;

}
