/*
 * Binds type code 0xe8 (232, its MESSAGE_TYPES key) to FrameSet through TypedOption.
 */
package unnamed;

public class TypedMessage232 extends TypedOption<FrameSet> {
    public TypedMessage232() {
        super(0xe8, FrameSet.class);
    }
}
