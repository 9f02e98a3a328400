/*
 * Holds one string, given at construction and read-only afterwards.
 */
package unnamed;

public class TextValue {
  private String text;

  public TextValue(final String text) {
    this.text = text;
  }

  public final String getText() {
    return text;
  }
}
