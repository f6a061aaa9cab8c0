/*
 * Parses the categories array into ChannelGroup objects and can flatten them into one channel
 * list.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The channel loader's reply: the categories, each with its channels. */
public class ChannelCategories {
    private List<ChannelGroup> categories;

    public ChannelCategories() {
    }

    static ChannelCategories parse(JSONObject o) throws JSONException {
        ChannelCategories data = new ChannelCategories();
        data.categories = Json.list(o, "categories", ChannelGroup::parse);
        return data;
    }

    public List<ChannelGroup> getCategories() {
        return categories;
    }

    /** The channels of all categories, in order. */
    public List<ChannelItem> getChannels() {
        // Builds a new list on each call, in category order and then channel order. Groups whose
        // channels are null are skipped, so groups A with 2 channels, B with null and C with 1
        // give 3 channels. If no group has channels, the list is empty.
        List<ChannelItem> channels = new ArrayList<>();
        for (ChannelGroup group : categories) {
            if (group.getChannels() != null) {
                channels.addAll(group.getChannels());
            }
        }
        return channels;
    }
}
