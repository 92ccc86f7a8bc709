package app.common.core.widget.banner;

/**
 * Told which text-banner item was tapped.
 */
public interface OnBannerItemClickListener {

    void onItemClick(BannerItem item, int position);
}
