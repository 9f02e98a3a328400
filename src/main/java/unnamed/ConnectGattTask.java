/*
 * Posted to the main looper by GattConnection.open, this task connects to the device without
 * auto-connect, stores the returned handle on the connection and sends callbacks to the
 * connection's handler.
 */
package unnamed;

/**
     * Run when ready to connect
     */
    final class ConnectGattTask implements Runnable {

        final GattConnection connection;

        ConnectGattTask(GattConnection connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            connection.gatt = connection.device.connectGatt(
                    connection.context, false, connection.gattCallback);
       }
    }
