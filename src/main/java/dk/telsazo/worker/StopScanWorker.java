package dk.telsazo.worker;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.service.TelsazoService;

public class StopScanWorker extends Worker {

    public StopScanWorker(Context context, WorkerParameters p) {
        super(context, p);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // The active flag is cleared under the scan-state monitor before stopScan runs under the
        // scan lock, and then the mode is set to LE. The result is always success, even with no
        // service or manager.
        if (TelsazoService.getInstance() != null){
            if (TelsazoService.getInstance().getBluetoothManager() != null) {
                synchronized (TelsazoService.getInstance().getBluetoothManager().getScanState()) {
                    TelsazoService.getInstance().getBluetoothManager().getScanState().scanning = false;
                }
                synchronized (TelsazoService.getInstance().getBluetoothManager().getScanLock()) {
                    TelsazoService.getInstance().getBluetoothManager().stopScan();
                }
                TelsazoService.getInstance().getBluetoothManager().onModeChanged(BluetoothCommunicationMode.LE);
            }
        }
        return Result.success();
    }
}
