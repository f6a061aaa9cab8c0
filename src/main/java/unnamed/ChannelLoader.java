package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Loads channel categories; a reply with a non-zero code gives null. */
public class ChannelLoader {
    private final Context context;
    private final ChannelLoadListener listener;

    public ChannelLoader(Context context, ChannelLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Every category that holds live channels, with those channels. */
    public void load() {
        request(Call.get(context, "api/channels", o -> o));
    }

    /** The categories under a category (isParent) or of a provider. */
    public void load(String parentId, boolean isParent, String token) {
        request(Call.get(context, "api/channels", o -> o,
                "parent_id", parentId, "is_parent", isParent ? "1" : "0", "token", token));
    }

    private void request(Call<JSONObject> call) {
        call.deliver(new Call.Result<JSONObject>() {
            @Override
            public void onResult(JSONObject body) {
                ChannelCategories data;
                try {
                    data = body.optInt("code") == 0 ? ChannelCategories.parse(body) : null;
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                listener.onLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                listener.onError(e);
            }
        });
    }
}
