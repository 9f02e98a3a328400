/*
 * Posted by ClassicScanner after the scan time; it stops the scan, reporting on the EventBus when
 * MobileConfig says door names should be shown.
 */
package dk.telsazo.library.bluetooth.classic;

import dk.telsazo.library.model.login.MobileConfig;

final class ScanTimeoutTask implements Runnable
{
	final ClassicScanner scanner;

	ScanTimeoutTask(ClassicScanner scanner)
	{
		this.scanner = scanner;
	}

	@Override public final void run()
	{
		scanner.stopScan(MobileConfig.getInstance().shouldShowDoorNames());
	}
}
