package app.main.common.view.content;

/**
 * An item shown as one line of text (e.g. a bulletin in a scrolling text banner).
 */
public interface ContentItem extends app.common.core.widget.banner.BannerItem {

    String getContent();
}
