/*
 * Prepares and launches a firmware update for one door unit. A reprogramming packet is fetched
 * from the server and exchanged with the unit over Bluetooth, its token is then used to download
 * the firmware, the image is written to a file, and the DFU library's service is started against
 * the unit's address. A failure at any step ends the sequence and is posted on the event bus.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.FirmwarePackage;
import dk.telsazo.service.DFUService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

import unnamed.ProtocolException;
import unnamed.RestClient;

final class FirmwareUpdateTask implements Runnable {
    final PacketManager manager;
    final String address;

    FirmwareUpdateTask(PacketManager packetManager, String address) {
        this.manager = packetManager;
        this.address = address;
    }

    @Override
    public final void run() {
        try {
            EncryptedPacket packet = RestClient.reprogramPacket(this.manager.context, this.address);
            this.manager.exchangePackets(packet);
            // The firmware is requested with the token from the reprogramming packet, only after
            // the exchange with the unit has completed.
            FirmwarePackage firmware = RestClient.getFirmware(this.manager.context, packet.getToken());
            // Fixed five-second pause between the packet exchange and the start of DFU; an
            // interrupt during it ends the task through the InterruptedException branch.
            Thread.sleep(5000L);
            // The address is passed through ensureColons before use; the device name and
            // keepBond(false) are settings handed to the DFU library.
            DfuServiceInitiator initiator = new DfuServiceInitiator(BluetoothHelper.ensureColons(this.address)).setDeviceName("Door Unit DFU").setKeepBond(false);
            // The DFU library reads the image from a file, so it is written to the cache dir first.
            File image = new File(this.manager.context.getCacheDir(), "dfu_image.bin");
            FileOutputStream out = new FileOutputStream(image);
            try {
                out.write(firmware.getImageBytes());
            } finally {
                // Closing in finally releases the file even when the write throws; that
                // IOException then reaches the handler below and DFU is not started.
                out.close();
            }
            initiator.setBinOrHex(DfuBaseService.TYPE_APPLICATION, image.getPath());
            initiator.setDisableNotification(true);
            // Starts the DFU service and returns; the outcome of the update itself is not reported
            // by this task.
            initiator.start(this.manager.context, DFUService.class);
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            // I/O, protocol and interruption failures are all posted wrapped in
            // WrappedIOException.
            EventBus.getDefault().post(new WrappedIOException(e));
        } catch (ProtocolException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } catch (InterruptedException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        }
    }
}
