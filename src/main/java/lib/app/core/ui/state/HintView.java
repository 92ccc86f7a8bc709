package lib.app.core.ui.state;

import app.lib.core.ui.edit.EditModeHandler;

/**
 * Older name of {@link EditModeHandler} (not the hint page host, despite the name).
 */
public interface HintView extends EditModeHandler {
}
