/*
 * Lookup tables from the ordinals of FormField's ErrorState, Type and LabelState enums to fixed
 * case numbers starting at 1, indexed by ordinal. Each array is sized to its enum's value count,
 * so any constant not listed keeps 0. Every assignment sits in its own NoSuchFieldError catch, so
 * a constant missing at run time leaves only its slot at 0 and the other entries are still filled.
 */
package dk.telsazo.ui.components;

final class FormFieldSwitchMaps
{
    /**
     * This array is sized at declaration; the other two are created in the static block, each just
     * before its entries are set.
     */
    static final int[] $SwitchMap$dk$telsazo$ui$components$FormField$ErrorState = new int[FormField.ErrorState.values().length];
    static final int[] $SwitchMap$dk$telsazo$ui$components$FormField$Type;
    static final int[] $SwitchMap$dk$telsazo$ui$components$FormField$LabelState;

    static
    {
        try
        {
            // ERROR maps to 1 and NORMAL to 2, whatever their declaration order in the enum.
            $SwitchMap$dk$telsazo$ui$components$FormField$ErrorState[FormField.ErrorState.ERROR.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$ErrorState[FormField.ErrorState.NORMAL.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        $SwitchMap$dk$telsazo$ui$components$FormField$Type = new int[FormField.Type.values().length];
        try
        {
            // Type constants map to 1 through 7 in this order: EMAIL, MOBILE, NAME, NUMBER,
            // PASSWORD, NUMERIC_PASSWORD, MOBILE_NO_CODE.
            $SwitchMap$dk$telsazo$ui$components$FormField$Type[FormField.Type.EMAIL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$Type[FormField.Type.MOBILE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$Type[FormField.Type.NAME.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$Type[FormField.Type.NUMBER.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$Type[FormField.Type.PASSWORD.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$Type[FormField.Type.NUMERIC_PASSWORD.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$Type[FormField.Type.MOBILE_NO_CODE.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        $SwitchMap$dk$telsazo$ui$components$FormField$LabelState = new int[FormField.LabelState.values().length];
        try
        {
            // HINT maps to 1 and LABEL to 2.
            $SwitchMap$dk$telsazo$ui$components$FormField$LabelState[FormField.LabelState.HINT.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$FormField$LabelState[FormField.LabelState.LABEL.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
