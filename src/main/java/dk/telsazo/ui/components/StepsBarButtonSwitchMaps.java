/*
 * Lookup table from StepsBarButton.State ordinals to case numbers: ACTIVE 1, INACTIVE 2, COMPLETE
 * 3, and 0 for any other constant. Each entry is set inside its own NoSuchFieldError catch, so a
 * constant absent at run time leaves only its own slot at 0.
 */
package dk.telsazo.ui.components;

final class StepsBarButtonSwitchMaps
{
    static final int[] $SwitchMap$dk$telsazo$ui$components$StepsBarButton$State = new int[StepsBarButton.State.values().length];

    static
    {
        try
        {
            $SwitchMap$dk$telsazo$ui$components$StepsBarButton$State[StepsBarButton.State.ACTIVE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$StepsBarButton$State[StepsBarButton.State.INACTIVE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$dk$telsazo$ui$components$StepsBarButton$State[StepsBarButton.State.COMPLETE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
