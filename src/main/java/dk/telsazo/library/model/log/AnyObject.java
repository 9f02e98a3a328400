/*
 * Pairs a type name with a value so that mixed values can travel through Gson as JSON objects
 * holding "type" and "value". The nested Deserializer reads the type name first and asks
 * ClassFinder for a class by that name. It then deserializes the value element into that class
 * through the Gson context. When no class is found, the value is kept as the raw JSON text of the
 * element. The two holder classes each wrap a single public field so that it serializes under a
 * fixed key.
 */
package dk.telsazo.library.model.log;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import dk.telsazo.library.util.ClassFinder;


/**
 * Object with a type name and a value of any type.
 */
public class AnyObject {

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private Object value;


    public AnyObject(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public AnyObject() {
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public static final class AddressIdHolder {
        @SerializedName("addressId")
        public Long addressId;

        public AddressIdHolder(Long addressId) {
            this.addressId = addressId;
        }
    }

    public static final class ValueHolder {
        @SerializedName("value")
        public Object value;

        public ValueHolder(Object value) {
            this.value = value;
        }
    }

    public static class Deserializer implements JsonDeserializer {
        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();

            Object value;
            AnyObject object = new AnyObject();
            object.setType(jsonObject.get("type").getAsString());
            JsonElement valueElement = jsonObject.get("value");
            // The class name comes from getType, so the type must be set on the new object before
            // this lookup.
            Class<?> clazz = ClassFinder.findClass(object.getType());
            if (clazz == null) {
                // unknown type: keep the raw JSON text
                object.setValue(valueElement.toString());
            } else {
                // Delegating to the context applies any adapters registered on the same Gson
                // instance to the nested value.
                value = context.deserialize(valueElement, clazz);
                object.setValue(value);
            }

            return object;
        }
    }

}
