/*
 * Binds type code 0xe9 (233, its MESSAGE_TYPES key) to AttemptCounter through TypedOption.
 */
package unnamed;

public class TypedMessage233 extends TypedOption<AttemptCounter> {
    public TypedMessage233() {
        super(0xe9, AttemptCounter.class);
    }
}
