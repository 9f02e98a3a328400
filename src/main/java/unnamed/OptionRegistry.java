/*
 * Maps option ids to Option classes for two directions and builds fresh instances by reflection. A
 * decoder calls createOption with an id and a mode, 0 for the status table and 1 for the request
 * table, and gets a new object from the class's no-arg constructor, which it then fills through
 * read. Both tables are filled once in the static initializer and only read afterwards.
 * createCommand picks a Payload for versions 0 to 3, and the verify and check helpers raise
 * ProtocolException on a mismatch.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class OptionRegistry {
    /**
     * In the request table, some ids such as 16 and 22 share one class. An id present here but
     * absent from statusOptions, such as 2, fails in status mode.
     */
    private static final Map<Integer, Class<? extends Option>> requestOptions;
    private static final Map<Integer, Class<? extends Option>> statusOptions;

    static {
        requestOptions = new HashMap<>();

        requestOptions.put(0, Option0.class);
        requestOptions.put(1, Option1.class);
        requestOptions.put(2, BooleanOption.class);
        requestOptions.put(3, SingleByteOption.class);
        requestOptions.put(4, Option4.class);
        requestOptions.put(7, Option7.class);
        requestOptions.put(8, ByteValueOption.class);
        requestOptions.put(9, MotorControlsOption.class);
        requestOptions.put(10, ChangeKeysReadOption.class);
        requestOptions.put(11, LedMaskReadOption.class);
        requestOptions.put(12, VersionedIntOption.class);
        requestOptions.put(13, ChangeAllKeysReadOption.class);
        requestOptions.put(14, LongOption.class);
        requestOptions.put(15, StateOption.class);
        requestOptions.put(16, Option16Read.class);
        requestOptions.put(22, Option16Read.class);
        requestOptions.put(30, Option30Read.class);
        requestOptions.put(31, BatteryCapacityReadOption.class);
        requestOptions.put(32, BatteryCapacityWriteOption.class);
        requestOptions.put(35, IntOption.class);
        requestOptions.put(36, MotorSettingsReadOption.class);
        requestOptions.put(37, LockSettingsReadOption.class);
        requestOptions.put(38, ButtonSettingsReadOption.class);
        requestOptions.put(39, BuzzerSettingsReadOption.class);
        requestOptions.put(40, MotorTorqueSettingsReadOption.class);
        requestOptions.put(26, ErrorResetLimitReadOption.class);
        requestOptions.put(41, Option41Read.class);
        requestOptions.put(42, Option42Read.class);
        requestOptions.put(43, ShortValueOption.class);
        requestOptions.put(44, Option44Read.class);
        requestOptions.put(45, Option45Read.class);

        // In the status table, where an id appears in both tables with different classes, for
        // example 38, the mode alone decides which one is built.
        statusOptions = new HashMap<>();

        statusOptions.put(1, Option1.class);
        statusOptions.put(9, MotorControlsOption.class);
        statusOptions.put(11, LedMaskWriteOption.class);
        statusOptions.put(10, ChangeKeysWriteOption.class);
        statusOptions.put(13, ChangeAllKeysWriteOption.class);
        statusOptions.put(16, Option16Write.class);
        statusOptions.put(22, Option16Write.class);
        statusOptions.put(30, Option30Write.class);
        statusOptions.put(31, BatteryCapacityReadOption.class);
        statusOptions.put(32, BatteryCapacityWriteOption.class);
        statusOptions.put(15, StateOption.class);
        statusOptions.put(35, EncryptedIntOption.class);
        statusOptions.put(36, MotorSettingsWriteOption.class);
        statusOptions.put(37, LockSettingsWriteOption.class);
        statusOptions.put(38, ButtonSettingsWriteOption.class);
        statusOptions.put(39, BuzzerSettingsWriteOption.class);
        statusOptions.put(40, MotorTorqueSettingsWriteOption.class);
        statusOptions.put(26, ErrorResetLimitWriteOption.class);
        statusOptions.put(41, Option41Write.class);
        statusOptions.put(42, Option42Write.class);
        statusOptions.put(44, Option44Write.class);
        statusOptions.put(45, Option45Write.class);
    }

    /**
     * Delegates the comparison to ByteUtils.startsWithPrefix using the whole length of val and
     * turns a false result into a ProtocolException. verifyRandom and verifyOmac work the same way
     * with their own messages.
     */
    public static void verifyId(byte[] val, byte[] compareTo) throws ProtocolException {
        if(!ByteUtils.startsWithPrefix(val, val.length, compareTo)) {
            throw new ProtocolException("Invalid id");
        }
    }

    public static void verifyRandom(byte[] val, byte[] compareTo) throws ProtocolException {
        if(!ByteUtils.startsWithPrefix(val, val.length, compareTo)) {
            throw new ProtocolException("Invalid random");
        }
    }

    public static void verifyOmac(byte[] val, byte[] compareTo) throws ProtocolException {
        if(!ByteUtils.startsWithPrefix(val, val.length, compareTo)) {
            throw new ProtocolException("Invalid omac");
        }
    }

    /**
     * n1 is reported as the expected value and n2 as the actual one, so callers should pass them
     * in that order.
     */
    public static void checkNonce(int n1, int n2) throws ProtocolException {
        if (n1 != n2) {
            throw new ProtocolException("Invalid nonce. Expected: " + n1 + ". Actual: " + n2);
        }
    }

    /**
     * Any version outside 0 to 3, for example 4, falls out of the switch and ends in a
     * ProtocolException.
     */
    public static Payload createCommand(int version) throws ProtocolException {
        switch(version) {
            case 0:
                return new TimestampedPayloadV0();
            case 1:
                return new IdPayloadV1();
            case 2:
                return new IdPayloadV2();
            case 3:
                return new TimestampedPayloadV3();
        }

        throw new ProtocolException("Unknown command type: " + version);
    }

    public static Option createOption(int optionId, int mode) {
        // 0: STATUS
        // 1: REQUEST
        try {
            Class<? extends Option> type;
            // Any mode other than 0 or 1 leaves type null and ends in the exception below.
            switch (mode) {
                case 0:
                    type = statusOptions.get(optionId);
                    break;
                case 1:
                    type = requestOptions.get(optionId);
                    break;
                default:
                    type = null;
                    break;
            }

            if (type == null) {
                // The message labels every nonzero mode REQUEST, so mode 5 is reported as REQUEST
                // even though no table was searched.
                throw new ProtocolException("Unknown option id: " + optionId + ", mode = " + (mode == 0 ? "STATUS" : "REQUEST"));
            }

            try {
                // Each registered class needs a no-arg constructor that newInstance can call. A
                // missing or failing one is wrapped in UncheckedProtocolException.
                return type.getDeclaredConstructor().newInstance();
            } catch (InstantiationException e) {
                throw new UncheckedProtocolException(e);
            } catch (IllegalAccessException e) {
                throw new UncheckedProtocolException(e);
            } catch (NoSuchMethodException e) {
                throw new UncheckedProtocolException(e);
            } catch (InvocationTargetException e) {
                throw new UncheckedProtocolException(e);
            }
        } catch (Throwable t) {
            // This outer catch sees both the ProtocolException above and the wrapped reflection
            // errors and throws them on unchanged, which lets a checked ProtocolException leave a
            // method that declares none.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so any
        // Throwable is thrown as is. The RuntimeException return type only lets callers write
        // throw rethrow(t); the method never returns.
        throw (T) thrown;
    }
}
