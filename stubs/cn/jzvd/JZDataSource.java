// Stand-in for cn.jzvd.JZDataSource (JiaoZi video player). The player is a plain stand-in (see Jzvd),
// so its data source is one too.
package cn.jzvd;

import java.util.LinkedHashMap;

/** What a player plays: urls by label (one here), the current index, a title and looping. */
public class JZDataSource {

    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<>();
    public int currentUrlIndex;
    public String title = "";
    public boolean looping;

    public JZDataSource(String url) {
        urlsMap.put(URL_KEY_DEFAULT, url);
    }

    public JZDataSource(String url, String title) {
        this(url);
        this.title = title;
    }

    /** The url at {@link #currentUrlIndex}. */
    public Object getCurrentUrl() {
        int i = 0;
        for (Object url : urlsMap.values()) {
            if (i++ == currentUrlIndex) {
                return url;
            }
        }
        return null;
    }

    /** Whether {@code url} is one of this source's urls. */
    public boolean containsTheUrl(Object url) {
        return url != null && urlsMap.containsValue(url);
    }
}
