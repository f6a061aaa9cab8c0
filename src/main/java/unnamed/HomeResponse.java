/*
 * Parses the home reply into its groups and its banners. Groups are ChannelGroup objects whose
 * channels may be null, and each banner goes through HomeBanner.parse. A JSONException from either
 * list stops the whole parse.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HomeResponse {
    private List<ChannelGroup> groups;
    private List<HomeBanner> banners;

    public HomeResponse() {
    }

    static HomeResponse parse(JSONObject o) throws JSONException {
        HomeResponse response = new HomeResponse();
        response.groups = Json.list(o, "groups", ChannelGroup::parse);
        response.banners = Json.list(o, "banners", HomeBanner::parse);
        return response;
    }

    public List<ChannelGroup> getGroups() {
        return groups;
    }

    public List<HomeBanner> getBanners() {
        return banners;
    }
}
