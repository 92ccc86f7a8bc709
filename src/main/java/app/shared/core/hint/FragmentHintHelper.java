package app.shared.core.hint;

import app.main.core.hint.HintHelper;

/**
 * Older name of {@link HintHelper}; all of its static page methods apply.
 */
public final class FragmentHintHelper extends HintHelper {

    private FragmentHintHelper() {
    }
}
