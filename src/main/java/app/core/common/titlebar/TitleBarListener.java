package app.core.common.titlebar;

import com.hjq.bar.OnTitleBarListener;

/**
 * Click callbacks of the screen's {@link com.hjq.bar.TitleBar}: left (back), title and right.
 */
public interface TitleBarListener extends OnTitleBarListener {
}
