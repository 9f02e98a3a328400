/*
 * Base class for fragments that host child fragments and take part in the event bus. Marker
 * interfaces checked with instanceof decide whether the fragment is registered for its whole life
 * (onCreate to onDestroy) or only while resumed, and whether it shows a progress overlay. The
 * inflated layout is cached in contentView and reused on each later onCreateView, and every view
 * in it except EditText gets a touch handler that hides the soft keyboard. Navigation among child
 * fragments goes through replaceFragment, which keeps currentFragment and the backStack Stack in
 * step; popBackStack and dismissBlurOverlay both read that shared state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nineoldandroids.animation.ObjectAnimator;

import com.luseen.simplepermission.permissions.Permission;

import dk.telsazo.App;
import dk.telsazo.event.generic.ProgressEvent;

import java.lang.reflect.Field;
import java.util.Stack;

public abstract class BaseFragment extends com.luseen.simplepermission.permissions.c {
    /**
     * Holds the private child-manager field of the support Fragment, made accessible once in the
     * static block. It stays null when the lookup fails, and onDetach then skips the reset.
     */
    private static final Field childFragmentManagerField;
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Set in onActivityCreated, so it is null before that callback runs.
     */
    private BaseActivity host;
    /**
     * The child fragment currently shown in the container; replaceFragment sets it, and it is
     * pushed onto backStack when the next fragment is shown with addToBack.
     */
    protected BaseFragment currentFragment;
    protected Stack<BaseFragment> backStack = new Stack();
    /**
     * Cached root view. Because the instance is retained, it outlives the activity and is reused
     * by onCreateView instead of being inflated again.
     */
    protected View contentView;

    static {
        Field field = null;

        try {
            field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
        } catch (final NoSuchFieldException e) {
            Log.e("BaseFragment", "Error getting mChildFragmentManager field", e);
        }

        childFragmentManagerField = field;
    }

    /**
     * After detach, the child fragment manager field is set to null through reflection. Any
     * failure while setting it is logged and otherwise ignored.
     */
    public void onDetach() {
        super.onDetach();

        if (childFragmentManagerField != null) {
            try {
                childFragmentManagerField.set(this, null);
            } catch (final Exception e) {
                Log.e("BaseFragment", "Error setting mChildFragmentManager field", e);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as contentView, backStack
        // and currentFragment keep their values across them.
        setRetainInstance(true);

        // EventBusSubscriber fragments stay registered from create to destroy; the isRegistered
        // check keeps a second register call from being made.
        if (this instanceof BaseActivity.EventBusSubscriber && !de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this instanceof BaseActivity.EventBusSubscriber && de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is returned. If an exception is thrown here, it is swallowed and
            // the code falls through to inflate a new view.
            if (contentView != null) {
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);

                    if (contentView.getParent() != null) {
                        throw new IllegalStateException("removeView didn't work. The view still has a parent");
                    } else {
                        return contentView;
                    }
                } else {
                    return contentView;
                }
            }
        } catch (Exception e) {}
        // A layout id of -1 skips inflation, and contentView is returned as it stands, possibly
        // null. Otherwise the layout is inflated without being attached to the container, and then
        // fonts are applied and touch handlers are added over the whole tree.
        if (getLayoutId() != -1) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            App.applyFont(contentView);
            setGreyBackground(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // ResumeBusSubscriber uses a sticky registration, so the most recent sticky event of each
        // subscribed type is delivered as soon as it registers. PauseBusSubscriber uses a plain
        // registration. Neither is registered if the fragment is already registered.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            if (this instanceof BaseActivity.ResumeBusSubscriber) {
                de.greenrobot.event.EventBus.getDefault().registerSticky(this);
            } else if (this instanceof BaseActivity.PauseBusSubscriber) {
                de.greenrobot.event.EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both resumed-only kinds are unregistered on every pause, so they receive events only
        // between onResume and onPause.
        if (this instanceof BaseActivity.ResumeBusSubscriber || this instanceof BaseActivity.PauseBusSubscriber) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(final ProgressEvent event) {
        // Only OverlayHost fragments react. The sticky ProgressEvent is removed so that a later
        // sticky registration does not show the overlay again. The overlay is then added
        // full-screen over the decor view and made focusable and clickable so that it takes
        // touches, faded in from alpha 0 to 1 over 500 ms, and the soft keyboard is hidden.
        if (this instanceof BaseActivity.OverlayHost) {
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event.getClass());
            final ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
            final View overlay = LayoutInflater.from(getActivity()).inflate(2131361992, null);
            overlay.setFocusable(true);
            overlay.setFocusableInTouchMode(true);
            overlay.setClickable(true);
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final ObjectAnimator alpha = ObjectAnimator.ofFloat(overlay, "alpha", new float[]{0f, 1f});
            alpha.setDuration(500L);
            alpha.start();

            handleBackPress();
        }
    }

    /**
     * Walks the view tree depth first and attaches a new TouchClickHandler to every view except
     * EditText, ViewGroups included.
     */
    private void setGreyBackground(View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new TouchClickHandler());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0, n = ((ViewGroup) v).getChildCount(); i < n; i++) {
                setGreyBackground(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Reads the view's click listener through the private mListenerInfo and mOnClickListener
     * fields. It returns null when the view has no listener info yet, and the checked exceptions
     * come from a missing class or field or from denied access.
     */
    public static View.OnClickListener setDefaultBackground(View v) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> klass = Class.forName("android.view.View");
        Field field = klass.getDeclaredField("mListenerInfo");
        if (field != null) field.setAccessible(true);
        Object obj = field.get(v);

        field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
        if (field != null && obj != null) return (View.OnClickListener) field.get(obj);
        return null;
    }

    public final <T extends View> T findView(final int id) {
        // Returns contentView itself when its id matches, and otherwise searches its descendants.
        // If contentView is null, the else branch returns null. The cast to T is unchecked, so a
        // type mismatch fails in the caller.
        if (contentView != null && contentView.getId() != id) {
            return (T) contentView.findViewById(id);
        } else {
            return (T) contentView;
        }
    }

    public final void requestPermissions(final BaseActivity.PermissionCallbacks callback, final Permission[] permissions) {
        // The loop stops at the first permission whose check returns false, and only then is the
        // request made with an adapter around callback. When every check passes, or the array is
        // empty, onGranted is called directly if callback is non-null.
        boolean allGranted = true;
        for (final Permission permission : permissions) {
            if (!com.luseen.simplepermission.permissions.d.a(getActivity(), permission)) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            a(permissions,
                    new PermissionCallbackAdapter(this, callback));
        } else {
            if (callback != null) callback.onGranted();
        }
    }

    public final void prepareEditText(final EditText et) {
        // The task is posted to the view's queue, so it runs after the current work on the UI
        // thread.
        et.post(new PrepareEditTextTask(this, et));
    }

    /**
     * Hides the soft keyboard from the focused view's window; it does nothing when the fragment
     * has no activity or no view has focus.
     */
    public final void handleBackPress() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            final InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must extend BaseActivity, or this cast throws ClassCastException.
        host = (BaseActivity) getActivity();
    }

    /**
     * @return id of the view group that hosts the child fragments of this fragment
     */
    public abstract int getContainerId();

    /**
     * Returning -1 makes onCreateView skip inflation.
     */
    protected abstract int getLayoutId();

    public final class TouchClickHandler implements View.OnTouchListener {
        /**
         * Set on ACTION_DOWN and cleared when a click is delivered, so a click fires only after a
         * down event has been seen by this handler.
         */
        boolean pressed = false;

        public final boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressed = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                View.OnClickListener listener = null;
                try {
                    listener = setDefaultBackground(v);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "Can't get click listener", e);
                } catch (NoSuchFieldException e) {
                    Log.e(TAG, "Can't get click listener", e);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Can't get click listener", e);
                }
                if (listener != null) {
                    // Returning true consumes ACTION_UP, so the view's own touch handling does not
                    // fire the click a second time. When the view has no click listener, the
                    // keyboard is still hidden, and false lets the view handle the event normally.
                    if (pressed) {
                        pressed = false;
                        listener.onClick(v);
                        handleBackPress();
                        return true;
                    }
                } else {
                    handleBackPress();
                }
            }
            return false;
        }
    }

    /**
     * Pops fragment back stack.
     *
     * @return true if was able to pop, false otherwise
     */
    public boolean popBackStack() {
        // we have fragments in the back stack
        if (!backStack.empty() && backStack.peek() != null) {
            // Pops from the innermost level first. The current child gets the first chance to pop,
            // and only when it cannot is this level popped and its top shown without being pushed
            // again. True is returned whenever this stack had a non-null top, even if the child
            // did the pop. currentFragment must be non-null whenever backStack is not empty.
            final BaseFragment f = backStack.peek();

            if (!currentFragment.popBackStack()) {
                backStack.pop();
                replaceFragment(f, false, null);
            }

            return true;
        }

        return false;
    }

    /**
     * Shows given fragment inside the container from {@link #getContainerId()}.
     * Currently visible fragment gets added to back stack.
     *
     * @param to fragment to show
     */
    public final void showFragment(final BaseFragment to) {
        replaceFragment(to, true, null);
    }

    /**
     * Replaces fragment inside the container from {@link #getContainerId()} with given fragment.
     *
     * @param to        fragment to show
     * @param addToBack whether or not to add currently visible fragment to back stack
     */
    public final void replaceFragment(final BaseFragment to, final boolean addToBack, final String toTag) {
        try {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(
                    2130771981,
                    2130771982,
                    2130771981,
                    2130771982
            ).replace(getContainerId(), to, toTag);

            // The old fragment is pushed before currentFragment changes. For example, with stack
            // [A] and current B, showing C makes the stack [A, B] and the current fragment C.
            if (addToBack && currentFragment != null) {
                backStack.push(currentFragment);
            }

            currentFragment = to;
            // Commits even after the state has been saved, so navigation does not throw then, but
            // such a transaction can be lost when the state is restored.
            ft.commitAllowingStateLoss();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Can't replace fragment", e);
        }
    }

    /**
     * Replaces fragment in the parent fragment, or in the activity if the parent has no container.
     */
    public final void navigateFromChild(final BaseFragment to, final boolean addToBack, final String toTag) {
        // A parent whose container id is 0 counts as having no container. In that case, and when
        // the parent is not a BaseFragment, the host activity, which must be a BaseActivity, does
        // the replacement.
        if (getParentFragment() instanceof BaseFragment && ((BaseFragment) getParentFragment()).getContainerId() != 0) {
            ((BaseFragment) getParentFragment()).replaceFragment(to, addToBack, toTag);
        } else {
            ((BaseActivity) getActivity()).replaceFragment(to, addToBack, toTag);
        }
    }

    /**
     * Returns to the first fragment of the back stack and clears the back stack.
     */
    public final void dismissBlurOverlay() {
        if (!backStack.empty()) {
            // elementAt(0) is the first fragment pushed. Example: with stack [A, B] and current C,
            // A is shown and the stack is left empty, because addToBack is false.
            final BaseFragment f = backStack.elementAt(0);
            backStack.clear();

            if (f != null) {
                replaceFragment(f, false, null);
            }
        }
    }
}
