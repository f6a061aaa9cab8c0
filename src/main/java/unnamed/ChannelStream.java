/*
 * Keeps a single url read from the url key. It is Serializable as an element of ChannelItem's
 * stream list, where position 0 has a special role.
 */
package unnamed;

import org.json.JSONObject;

/** A stream of the detail; the first one is the overlay ad tag. */
public class ChannelStream implements java.io.Serializable {
    private String url;

    public ChannelStream() {
    }

    static ChannelStream parse(JSONObject o) {
        ChannelStream stream = new ChannelStream();
        stream.url = Json.str(o, "url");
        return stream;
    }

    public String getUrl() {
        return url;
    }
}
