/*
 * Holds one BatteryCapacity value shared by the read and write battery options. It stays null
 * until the string constructor, the setter or a subclass read fills it.
 */
package unnamed;

public abstract class BatteryCapacityOptionBase implements Option {

    private BatteryCapacity capacity;

    public BatteryCapacityOptionBase() { }

    public BatteryCapacityOptionBase(String val) throws ProtocolException {
        this.capacity = new BatteryCapacity(val);
    }

    public final BatteryCapacity getCapacity() {
        return this.capacity;
    }

    public final void setCapacity(BatteryCapacity val) {
        this.capacity = val;
    }
}
