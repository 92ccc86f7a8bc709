// Stand-in for media.player.VideoSource: JiaoZi's JZDataSource under the name the app imports.
package media.player;

import cn.jzvd.JZDataSource;

/** A player data source of one url and a title. */
public class VideoSource extends JZDataSource {

    public VideoSource(String url, String title) {
        super(url, title);
    }
}
