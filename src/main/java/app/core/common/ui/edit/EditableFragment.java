package app.core.common.ui.edit;

import app.lib.core.ui.edit.EditModeHandler;

/**
 * Older name of {@link EditModeHandler}.
 */
public interface EditableFragment extends EditModeHandler {
}
