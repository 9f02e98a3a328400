/*
 * Binds type code 0xe6 (230, its MESSAGE_TYPES key) to ResponseCounter through TypedOption.
 */
package unnamed;

public class TypedMessage230 extends TypedOption<ResponseCounter> {
    public TypedMessage230() {
        super(0xe6, ResponseCounter.class);
    }
}
