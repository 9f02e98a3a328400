package backend;

import java.util.Arrays;

public class RelayProbe {
    public interface Link { byte[] tx(byte[] f) throws Exception; }
    final World.Unit unit;
    public RelayProbe(String addr, String fw) { unit = new World().addUnit(addr, "MOTORLOCK_V2_BLE", fw, "q"); }
    public byte[][] keys() { return new byte[][]{unit.authKey, unit.deriveKey}; }
    public String run(Link link) throws Exception {
        LockExchange x = new LockExchange("t", unit, 1, null);
        x.addRead(1); x.addRead(12); x.addRead(37); x.addRead(38); x.addRead(39);
        x.addSettings(World.o("lockSettings", World.o("lockType", "LATCH", "lockDirection", "CCW")));
        x.addOpen(5); x.addOpen(0);
        x.addWrite(0, new byte[]{0, 0, 1, 0x3a});
        byte[] f = x.start();
        while (f != null) f = x.next(link.tx(f));
        return "finished " + x.finished + " read " + x.readSettings();
    }
}
