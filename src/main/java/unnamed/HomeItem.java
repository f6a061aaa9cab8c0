/*
 * Extends ScheduleItem with image, lock, countdown and title-style fields, read after the parent's
 * fill from the same JSON object.
 */
package unnamed;

import org.json.JSONObject;

/** A programme of a home row, with its image, lock, countdown (seconds to start) and title style. */
public class HomeItem extends ScheduleItem {
    private String imageUrl;
    private Integer lockState;
    private Long countdown;
    private String titleStyle;

    public HomeItem() {
    }

    static HomeItem parse(JSONObject o) {
        HomeItem item = new HomeItem();
        item.fill(o);
        return item;
    }

    @Override
    void fill(JSONObject o) {
        super.fill(o);
        imageUrl = Json.str(o, "image");
        lockState = Json.integer(o, "lock");
        // A missing or null countdown stays null, which keeps "no countdown" apart from 0. A value
        // of 90 is stored as 90L.
        countdown = o.isNull("countdown") ? null : o.optLong("countdown");
        // The title style comes from the hide_title key, kept as text.
        titleStyle = Json.str(o, "hide_title");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getLockState() {
        return lockState;
    }

    public Long getCountdown() {
        return countdown;
    }

    public String getTitleStyle() {
        return titleStyle;
    }
}
