/*
 * Drives the firmware update screen from the DFU library's progress callbacks. onActivityCreated
 * binds the views, registers this fragment as a progress listener and enters READY. Each callback
 * then maps to a DFUState through setState, which toggles the visible views and, for FAILED and
 * FINISHED, navigates to a result fragment. onDfuCompleted only schedules a reconnect; a
 * PacketDoneEvent is what marks FINISHED. The keep-screen-on flag is set on connecting and cleared
 * on abort, error and PacketDoneEvent.
 */
package dk.telsazo.ui.activity.dfu;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.event.registration.PacketDoneEvent;
import dk.telsazo.library.model.Address;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import unnamed.BaseActivity;
import unnamed.BaseFragment;

public final class FragmentDFUProgress extends BaseFragment implements DfuProgressListener, BaseActivity.ResumeBusSubscriber {


    /**
     * Must be set before onActivityCreated, which formats its text into the header. The start
     * listener and the delayed reconnect also read it.
     */
    Address address;
    private View startButton;
    private View preparingView;
    private View uploadingView;
    private ProgressBar progressBar;
    /**
     * Null until the first setState call. popBackStack treats null like an active update.
     */
    private DFUState state = null;
    private View cancelButton;

    /**
     * READY shows start and cancel, PREPARING and UPLOADING show their progress views, and FAILED
     * and FINISHED hand over to result fragments.
     */
    enum DFUState {
        READY, PREPARING, UPLOADING, FAILED, FINISHED
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        DfuServiceListenerHelper.registerProgressListener(getActivity(), this);

        startButton = findView(R.id.start);
        preparingView = findView(R.id.preparing);
        uploadingView = findView(R.id.uploading);
        progressBar = (ProgressBar) findView(R.id.progress);
        cancelButton = findView(R.id.cancel);
        TextView deviceName = (TextView) findView(R.id.device_name);

        if (!TextUtils.isEmpty(address.toString())) {
            deviceName.setText(String.format(getString(R.string.dfu_version_install_to_your_device_dynamic), address.toString()));
        } else {
            deviceName.setText(getString(R.string.dfu_version_install_to_your_device_unknown));
        }


        startButton.setOnClickListener(new DfuStartListener(this));
        cancelButton.setOnClickListener(new DfuBackListener(this));

        // state is still null here, so this first call always passes the equality check and shows
        // the start and cancel buttons.
        setState(DFUState.READY);

    }

    @Override
    public void onDestroyView() {
        DfuServiceListenerHelper.unregisterProgressListener(getActivity(), this);
        super.onDestroyView();
    }


    /**
     * Requires the views bound in onActivityCreated, and a null argument means READY. Setting the
     * current state again returns early, so repeated callbacks do not re-toggle views or push a
     * second result fragment. For example, ten onProgressChanged calls change visibility once but
     * update the bar ten times.
     */
    public final void setState(DFUState newState) {
        if (newState == null) {
            newState = DFUState.READY;
        }

        if (state == newState) {
            return;
        }

        // Everything is hidden first, so each case only has to show its own views.
        startButton.setVisibility(View.GONE);
        preparingView.setVisibility(View.GONE);
        uploadingView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        switch (newState) {
            case READY:
                startButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case PREPARING:
                preparingView.setVisibility(View.VISIBLE);
                break;
            case UPLOADING:
                uploadingView.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                DfuFailedFragment dfuFailedFragment = new DfuFailedFragment();
                dfuFailedFragment.setAddress(address);
                navigateFromChild(dfuFailedFragment, false, null);
                // The cancel button stays visible in FAILED, alongside the failure fragment.
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case FINISHED:

                DfuFinishedFragment finishedFragment = new DfuFinishedFragment();
                finishedFragment.setAddress(address);
                navigateFromChild(finishedFragment, false, null);
                break;
        }
        state = newState;
    }


    @Override
    public final boolean popBackStack() {
        // Returning true consumes the back press in ActivityDFU. That happens only while PREPARING
        // or UPLOADING, or before any state is set, so back cannot leave an update in progress.
        return (state != DFUState.READY && state != DFUState.FAILED && state != DFUState.FINISHED);
    }

    @Override
    public final void onDeviceConnecting(String deviceAddress) {
        setState(DFUState.PREPARING);
        // Keeps the screen on during the update. It is cleared on abort, error or PacketDoneEvent.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onDeviceConnected(String deviceAddress) {
        setState(DFUState.PREPARING);
    }

    @Override
    public final void onDfuProcessStarting(String deviceAddress) {
        setState(DFUState.PREPARING);
    }

    @Override
    public final void onDfuProcessStarted(String deviceAddress) {
        setState(DFUState.UPLOADING);
    }

    @Override
    public final void onEnablingDfuMode(String deviceAddress) {
        setState(DFUState.PREPARING);
    }

    @Override
    public final void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        // Called on every progress tick. setState ignores repeats, but the bar takes the new
        // percent each time.
        setState(DFUState.UPLOADING);
        progressBar.setProgress(percent);
    }

    /**
     * Validating, disconnecting and disconnected callbacks leave the state unchanged.
     */
    @Override
    public final void onFirmwareValidating(String deviceAddress) {

    }

    @Override
    public final void onDeviceDisconnecting(String deviceAddress) {

    }

    @Override
    public final void onDeviceDisconnected(String deviceAddress) {

    }

    @Override
    public final void onDfuCompleted(String deviceAddress) {
        // Waits 5000 ms (5 s) before reconnecting the unit. FINISHED is shown only when a
        // PacketDoneEvent (the reconnect done) arrives, not here.
        new Handler().postDelayed(new DfuCompletedRunnable(this), 5000);
    }

    @Override
    public final void onDfuAborted(String deviceAddress) {
        setState(DFUState.FAILED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onError(String deviceAddress, int error, int errorType, String message) {
        setState(DFUState.FAILED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * The only place that sets FINISHED. It also ends keep-screen-on.
     */
    public final void onEventMainThread(PacketDoneEvent event) {
        setState(DFUState.FINISHED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public final void setAddress(Address address) {
        this.address = address;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_dfu_progress;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }


}
