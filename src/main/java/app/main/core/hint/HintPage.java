package app.main.core.hint;

/**
 * Older name of {@link HintView} (same pages, same defaults).
 */
public interface HintPage extends HintView {
}
