/*
 * Holds one episode of a detail reply, read from name, title and stream_url. It is Serializable
 * because ChannelItem keeps a list of these, and parse is the only way to fill it.
 */
package unnamed;

import org.json.JSONObject;

public class EpisodeItem implements java.io.Serializable {
    private String name;
    private String title;
    private String streamUrl;

    public EpisodeItem() {
    }

    static EpisodeItem parse(JSONObject o) {
        EpisodeItem item = new EpisodeItem();
        item.name = Json.str(o, "name");
        item.title = Json.str(o, "title");
        item.streamUrl = Json.str(o, "stream_url");
        return item;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
