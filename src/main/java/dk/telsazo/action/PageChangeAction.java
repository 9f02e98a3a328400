/*
 * Carries one Type, GIVE_KEYS or MANAGE_ACCESS, set at construction and read through getType.
 */
package dk.telsazo.action;

public final class PageChangeAction {
    public enum Type {
        GIVE_KEYS,
        MANAGE_ACCESS,
    }

    private Type type;

    public PageChangeAction(Type type) {
        this.type = type;
    }

    public final Type getType() {
        return type;
    }
}
