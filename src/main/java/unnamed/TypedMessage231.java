/*
 * Binds type code 0xe7 (231, its MESSAGE_TYPES key) to FrameSequence through TypedOption.
 */
package unnamed;

public class TypedMessage231 extends TypedOption<FrameSequence> {
    public TypedMessage231() {
        super(0xe7, FrameSequence.class);
    }
}
