/*
 * Keeps one shared AccountManager that starts account and password tasks on TaskExecutor and holds
 * the state those tasks share. Each public action wraps its arguments and this manager in a
 * Runnable task, and the task reads context and the fields below. The reset flow depends on call
 * order: ResetPasswordTask stores response, and the confirm and set-password tasks later read its
 * pretoken, so resetPassword must have succeeded first. The instance registers on the default
 * EventBus and receives CustomerList events on the main thread, which it uses to cache customers
 * and possibly pick a customer for the session.
 */
package dk.telsazo.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Permission;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.PretokenResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CustomerList;

/**
 * a manager to provide functionality for registration process
 */
public class AccountManager {

    /**
     * Log tag, also used by the account tasks in this package when they log failures.
     */
    static final String TAG = AccountManager.class.getSimpleName();

    final Context context;
    private List<Customer> customers;

    /**
     * Read by ConfirmPasswordByCodeTask when it builds its VerifyCodeRequest; it holds whatever
     * string was last passed to confirmNewPassword, or null if that was never called.
     */
    String email;
    /**
     * Written by ResetPasswordTask after a successful reminder request; ConfirmNewPasswordTask,
     * ConfirmPasswordByCodeTask and SetNewPasswordTask read its pretoken.
     */
    PretokenResponse response;

    private static AccountManager instance;

    /**
     * Lazily creates the single instance. The context passed on the first call is kept for the
     * life of the process, and the argument is ignored on later calls; synchronized stops two
     * threads from each building and registering a manager.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (null == instance) instance = new AccountManager(context);
        return instance;
    }

    private AccountManager(Context context) {
        this.context = context;

        // set event handlers
        EventBus.getDefault().register(this);
    }

    public final PretokenResponse getResponse() {
        return this.response;
    }

    public final void updateProfile(User user, BaseActivity callback) {
        TaskExecutor.getInstance().execute(new UpdateProfileTask(this, user, callback));
    }

    public final void changePassword(BaseActivity callback, final String old, final String newPass) {
        TaskExecutor.getInstance().execute(new ChangePasswordTask2(this, old, newPass, callback));
    }

    public final void resetPassword(final String email) {
        TaskExecutor.getInstance().execute(new ResetPasswordTask(this, email));
    }

    public final void confirmNewPassword(final String password) {
        email = password;
        TaskExecutor.getInstance().execute(new ConfirmNewPasswordTask(this, password));
    }

    public final void confirmPasswordByCode(final User user) {
        TaskExecutor.getInstance().execute(new ConfirmPasswordByCodeTask(this, user));
    }

    public final void setNewPassword(final String password) {
        TaskExecutor.getInstance().execute(new SetNewPasswordTask(this, password));
    }

    /**
     * retrieve all customers available for the given permission type
     */
    public final void fetchCustomers(Permission.Type permissionType) {

        TaskExecutor.getInstance().execute(new FetchCustomersTask(this, permissionType));
    }

    // event handler: listen for new customer list
    public void onEventMainThread(CustomerList list) {

        // save list and use the first one
        customers = list.getCustomers();

        // A customer is chosen only when the session has none or its customer has no id; otherwise
        // the cached list is just replaced and the session is left alone.
        if ((Session.getInstance().getCustomer() == null) || (Session.getInstance().getCustomer().getId() == null)) {
            // Example: a list of three customers sends the first one to LoginManager; a null or
            // empty list posts ReloadAction instead.
            if ((customers != null) && (customers.size() > 0)) {
                // fire up login manager to update current user
                LoginManager.getInstance().updateCustomer(customers.get(0), context);
            } else
                // fire back to force a reload
                EventBus.getDefault().post(new ReloadAction());

        }
    }

    // return available customers
    public final List<Customer> getCustomers() {
        // Returns a new empty list until a CustomerList has arrived, so callers never get null;
        // after that it returns the cached list itself.
        return (customers == null) ? new ArrayList<Customer>() : customers;
    }
}
