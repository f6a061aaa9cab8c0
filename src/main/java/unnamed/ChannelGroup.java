/*
 * Reads a named group and its channels from JSON, parsing each channel with ChannelItem.parse. It
 * is Serializable, and so is every ChannelItem it holds.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A home group or an entertainment category: its name and channels (null when it has none). */
public class ChannelGroup implements java.io.Serializable {
    private String name;
    private List<ChannelItem> channels;

    public ChannelGroup() {
    }

    static ChannelGroup parse(JSONObject o) throws JSONException {
        ChannelGroup group = new ChannelGroup();
        group.name = Json.str(o, "name");
        // An explicit JSON null or a missing key leaves channels null rather than empty, which is
        // why ChannelCategories.getChannels checks for null before adding.
        group.channels = o.isNull("channels") ? null : Json.list(o, "channels", ChannelItem::parse);
        return group;
    }

    public String getName() {
        return name;
    }

    public List<ChannelItem> getChannels() {
        return channels;
    }
}
