/*
 * Gson-mapped pairing of one address with the key bindings that grant access to it, which
 * splitByReason can fan out into one group per binding.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class AddressGroup {

    @SerializedName("address")
    private Address address;

    @SerializedName("reasons")
    private List<KeyBinding> reasons;

    public AddressGroup() {
    }

    private AddressGroup(Address address, List<KeyBinding> reasons) {
        this.address = address;
        this.reasons = reasons;
    }

    public final Address getAddress() {
        return address;
    }

    public final List<KeyBinding> getReasons() {
        return reasons;
    }

    public final List<AddressGroup> splitByReason() {
        // With a null, empty or one-item reasons list, this group itself comes back in an
        // immutable one-element list.
        if (reasons == null || reasons.size() < 2) {
            return Collections.singletonList(this);
        } else {
            List<AddressGroup> results = new ArrayList<>();
            for (KeyBinding reason : reasons) {
                // Each new group shares the same Address and gets an immutable one-binding list,
                // so three reasons yield three groups.
                results.add(new AddressGroup(address, Collections.singletonList(reason)));
            }
            return results;
        }
    }
}
