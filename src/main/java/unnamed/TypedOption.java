/*
 * Generic message whose type is the id passed in and whose body is handled by a Serializer picked
 * once per value class in the constructor. readFrom stores the decoded value, and writeTo hands
 * the current value, null before any read, to that serializer.
 */
package unnamed;

public class TypedOption<T> implements Message {
    private int optionId;
    private Serializer<T> serializer;
    private T value;

    public TypedOption(int opId, Class<T> valClass) {
        this.optionId = opId;
        this.serializer = Serializers.forClass(valClass);
    }

    @Override
    public final int getType() {
        return this.optionId;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput messageInput) {
        this.value = this.serializer.read(messageInput);
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput messageOutput) {
        this.serializer.write(messageOutput, this.value);
    }
}
