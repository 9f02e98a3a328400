/*
 * Shows a message about the customer passed to setCustomer, along with signup and back buttons.
 * onActivityCreated fills one template with one of three texts. setCustomer must be called before
 * that, because the customer decides the text and the signup path.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;

import dk.telsazo.R;

import unnamed.BaseFragment;

public final class CustomerInfoFragment extends BaseFragment {
    private TextView messageView;
    /**
     * Package-private so CustomerSignupListener can choose its path from it.
     */
    Customer customer;

    @Override
    protected final int getLayoutId() {
        return 2131361868;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageView = (TextView) findView(R.id.message);
        final String messageTemplate = getString(2131427710);
        final String message;
        // Unknown customer: the template gets a fixed string, and one view is hidden for users
        // without the admin role.
        if (Customer.UNKNOWN.equals(customer)) {
            message = String.format(messageTemplate, getString(2131427909));
            if (!User.getInstance().hasAdminRole()) {
                findView(2131231062).setVisibility(View.GONE);
            }
        } else {
            // This compares the session's customer with the user's own customer, not with the
            // customer field. Only when they differ is customer.toString() put into the text.
            if (Session.getInstance().getCustomer().equals(User.getInstance().getCustomer())) {
                message = String.format(messageTemplate, getString(2131427907));
            } else {
                message = String.format(
                        messageTemplate,
                        String.format(getString(2131427372), customer.toString())
                );
            }
        }
        messageView.setText(message);
        // Both buttons get listeners in every case, including when a view above was hidden.
        findView(2131231077).setOnClickListener(new CustomerSignupListener(this));
        findView(2131230782).setOnClickListener(new CustomerBackListener(this));
    }

    public final void setCustomer(final Customer customer) {
        this.customer = customer;
    }
}
