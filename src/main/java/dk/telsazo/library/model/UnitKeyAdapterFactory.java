package dk.telsazo.library.model;

import com.google.gson.internal.z;
import com.google.gson.u;

import unnamed.AccessCode;
import unnamed.DeviceCommand;

final class UnitKeyAdapterFactory implements com.google.gson.t {
    final com.google.gson.j gson;

    UnitKeyAdapterFactory(com.google.gson.j gson) {
        this.gson = gson;
    }

    @Override
    public final Object a(u jsonReader, com.google.gson.s typeToken) {
        AccessCode accessCode = z.a(AccessCode.class)
                .cast(gson.a(jsonReader, AccessCode.class));
        return new DeviceCommand(
                accessCode.getType(),
                accessCode.getValue(),
                accessCode.getEncryptedValidPeriod(),
                accessCode.getBeforeDoorOpenDelay(),
                accessCode.getDoorOpenTime(),
                accessCode.getPincode(),
                accessCode.getValidFrom(),
                accessCode.getValidTo(),
                accessCode.getConfirmationToken());
    }
}
