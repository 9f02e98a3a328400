/*
 * A mutable holder for a responses count that starts at zero.
 */
package unnamed;

public class ResponseCounter {
  private int responses;

  public final int getResponses() {
    return responses;
  }

  public final void setResponses(final int responses) {
    this.responses = responses;
  }

}
