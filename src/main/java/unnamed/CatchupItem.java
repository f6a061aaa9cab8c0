/*
 * Parses one catchup programme from JSON into time, title and stream URL. There are no setters, so
 * parse is the only way to fill it.
 */
package unnamed;

import org.json.JSONObject;

/** A programme of a catchup day; no stream URL (null) when it was not recorded. */
public class CatchupItem {
    private String time;
    private String title;
    private String streamUrl;

    public CatchupItem() {
    }

    /**
     * A null stream URL marks a programme that was not recorded, so playback needs a null check
     * first.
     */
    static CatchupItem parse(JSONObject o) {
        CatchupItem item = new CatchupItem();
        item.time = Json.str(o, "time");
        item.title = Json.str(o, "title");
        item.streamUrl = Json.str(o, "stream_url");
        return item;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
