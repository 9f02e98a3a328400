package unnamed;

/**
 * A form that submits its input, from a button, the keyboard's done action or a FormField.
 */
public interface FormSubmitHandler {
    /**
     * @return true when the input was accepted and handed on
     */
    boolean onSubmit();
}
