/*
 * Holds the address, code, reason and free-text reason message for confirming that a unit is
 * unregistered, filled one field at a time through setters. The nested enum maps a spinner
 * position to a reason, and Gson writes the reason as its constant name.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.Address;


public final class UnregisterUnitConfirmationRequest {
    @SerializedName("address")
    private Address address;
    @SerializedName("code")
    private String code;
    @SerializedName("reason")
    private UnregisterUnitReason reason;
    @SerializedName("reasonMessage")
    private String reasonMessage;

    public UnregisterUnitConfirmationRequest() {
    }

    public final void setAddress(Address address) {
        this.address = address;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setReason(UnregisterUnitReason reason) {
        this.reason = reason;
    }

    public final void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public static enum UnregisterUnitReason {
        UNIT_BROKEN,
        UNIT_REGISTERED_IN_INCORRECT_ACCOUNT,
        UNIT_SHOULD_BE_MOVED,
        OTHER,
        DID_NOT_MEET_EXPECTATIONS;

        /**
         * Maps positions 0 to 4 to reasons, but the spinner order differs from the declaration
         * order: position 3 gives DID_NOT_MEET_EXPECTATIONS, declared last, and 4 gives OTHER,
         * declared fourth, so ordinal() cannot stand in for this switch.
         */
        public static UnregisterUnitReason fromSpinnerSelection(int selection) {
            switch (selection) {
                case 0:
                    return UNIT_BROKEN;
                case 1:
                    return UNIT_REGISTERED_IN_INCORRECT_ACCOUNT;
                case 2:
                    return UNIT_SHOULD_BE_MOVED;
                case 3:
                    return DID_NOT_MEET_EXPECTATIONS;
                case 4:
                    return OTHER;
            }
            // Any other position, such as -1 or 5, returns null.
            return null;
        }
    }
}
