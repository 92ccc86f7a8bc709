package app.lib.core.ui.edit;

/**
 * A list page with an edit (delete) mode that its host switches on and off.
 */
public interface EditModeHandler {

    /**
     * @return false when the page refuses the switch (the host then keeps its state)
     */
    boolean setEditMode(boolean editMode);
}
