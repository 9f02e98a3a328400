package dk.telsazo.service;

import android.app.Activity;

import dk.telsazo.ui.activity.dfu.FinishingActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The app's firmware update service, started by FirmwareUpdateTask through DfuServiceInitiator.
 */
public class DFUService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return FinishingActivity.class;
    }
}
