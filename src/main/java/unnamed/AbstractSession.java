/*
 * Base for device sessions that owns the stream connection and its data streams, leaving
 * byte-level writing and reading to subclasses through write2 and read. open must run first: it
 * checks its arguments, stores the device id and start date, opens the connection and wraps its
 * input and output streams. Until then the stream getters return null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public abstract class AbstractSession implements ProtocolSession2 {

    protected StreamConnection connection;

    private String deviceId;
    private Date startDate;
    private DataOutputStream output;

    private DataInputStream input;
    private DeviceInfo deviceInfo;

    public AbstractSession(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void open(String deviceId, StreamConnection conn, Date date)
            throws IOException, ProtocolException {

        // Any null argument fails before a field is assigned, so the state from an earlier open
        // stays as it was.
        if (deviceId == null || conn == null || date == null)
            throw new ProtocolException("Can not be proceeded with null value");

        this.connection = conn;
        this.deviceId = deviceId;
        this.startDate = date;

        this.connection.open();
        this.output = new DataOutputStream(this.connection.getOutputStream());
        this.input = new DataInputStream(this.connection.getInputStream());
    }

    @Override
    public final void closeConnection() {
        // Calling this before open does nothing, because connection is only set in open.
        if (this.connection != null) {
            this.connection.close();
        }
    }

    @Override
    public final byte[] transceive(byte[] command, boolean hasResponse) throws IOException {

        // A null or empty command skips write2, so a call can do nothing but read a pending reply.
        if ((command != null) && command.length > 0) {
            write2(command);
        }

        if (hasResponse) {
            return read();
        }

        // When no reply is wanted, the result is an empty array, never null.
        return new byte[0];
    }

    protected abstract void write2(byte[] command) throws IOException;

    protected abstract byte[] read() throws IOException;

    public final DataOutputStream getOutput() {
        return output;
    }

    public final DataInputStream getInput() {
        return input;
    }

    public final DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final Date getStartDate() {
        return startDate;
    }
}
