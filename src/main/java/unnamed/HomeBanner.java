/*
 * Adds an image URL to ActionItem's target fields. fill runs the parent's reads first, then takes
 * image from the same JSON object.
 */
package unnamed;

import org.json.JSONObject;

public class HomeBanner extends ActionItem {
    private String imageUrl;

    public HomeBanner() {
    }

    static HomeBanner parse(JSONObject o) {
        HomeBanner banner = new HomeBanner();
        banner.fill(o);
        return banner;
    }

    @Override
    void fill(JSONObject o) {
        super.fill(o);
        imageUrl = Json.str(o, "image");
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
