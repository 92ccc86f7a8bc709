package com.elrelia.yuzhengtong.action;

import app.main.core.hint.HintView;

/**
 * Older name of {@link HintView} (same pages, same defaults).
 */
public interface HintLayoutAction extends HintView {
}
