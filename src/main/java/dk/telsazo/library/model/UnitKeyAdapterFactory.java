/*
 * Gson deserializer that reads each JSON element as an AccessCode and copies its values into a new
 * DeviceCommand.
 */
package dk.telsazo.library.model;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import unnamed.AccessCode;
import unnamed.DeviceCommand;

final class UnitKeyAdapterFactory implements com.google.gson.JsonDeserializer<DeviceCommand> {
    final com.google.gson.Gson gson;

    UnitKeyAdapterFactory(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    @Override
    public final DeviceCommand deserialize(JsonElement jsonReader, Type type, com.google.gson.JsonDeserializationContext typeToken) {
        // Parses with the Gson given at construction, not the context argument.
        AccessCode accessCode = gson.fromJson(jsonReader, AccessCode.class);
        // Arguments are positional, so their order must match DeviceCommand's constructor.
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
