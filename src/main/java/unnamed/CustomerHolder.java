/*
 * Holds one Customer, fixed at construction and exposed through a getter.
 */
package unnamed;

import dk.telsazo.library.model.login.Customer;

public final class CustomerHolder {
  private final Customer customer;

  public CustomerHolder(final Customer customer) {
    this.customer = customer;
  }

  public final Customer getCustomer() {
    return customer;
  }
}
