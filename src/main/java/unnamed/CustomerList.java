/*
 * Wraps a list of customers, built from either a list or an array.
 */
package unnamed;

import dk.telsazo.library.model.login.Customer;

import java.util.Arrays;
import java.util.List;

public class CustomerList {
  private final List<Customer> customers;

  public CustomerList(final Customer[] customers) {
    // Arrays.asList gives a fixed-size view of the array, so changes to the array show in the
    // list, and add or remove throw UnsupportedOperationException.
    this.customers = Arrays.asList(customers);
  }

  public CustomerList(final List<Customer> customers) {
    this.customers = customers;
  }

  public final List<Customer> getCustomers() {
    return customers;
  }
}
