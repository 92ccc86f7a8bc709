package app.common.core.widget.banner;

/**
 * One line of a text banner (TextBannerView).
 */
public interface BannerItem {

    /** The text shown for this item. */
    String getContent();
}
