package app.library.common.ui.edit;

import app.lib.core.ui.edit.EditModeHandler;

/**
 * {@link EditModeHandler} whose page names the switch {@link #switchEditMode(boolean)}.
 */
public interface EditModeSwitcher extends EditModeHandler {

    boolean switchEditMode(boolean editable);

    @Override
    default boolean setEditMode(boolean editMode) {
        return switchEditMode(editMode);
    }
}
