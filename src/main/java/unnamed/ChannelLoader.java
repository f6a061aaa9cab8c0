/*
 * Sends a channels request through ServerApi and hands the reply to a ChannelLoadListener. Both
 * load overloads lead into request, which parses the JSON body only when its code is 0.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import retrofit2.Call;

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
        // Passes null for the parent id, the flag and the token alike.
        request(Server.create(context, ServerApi.class).channels(null, null, null));
    }

    /** The categories under a category (isParent) or of a provider. */
    public void load(String parentId, boolean isParent, String token) {
        // isParent becomes the text "1" or "0". For example, load("7", true, t) sends 7, "1" and
        // t.
        request(Server.create(context, ServerApi.class).channels(parentId, isParent ? "1" : "0", token));
    }

    private void request(Call<JSONObject> call) {
        Server.deliver(call, new Server.Result<JSONObject>() {
            @Override
            public void onResult(JSONObject body) {
                ChannelCategories data;
                try {
                    // optInt reads a missing code as 0, so such a reply is parsed. Any other code
                    // skips parsing and reports null data rather than an error.
                    data = body.optInt("code") == 0 ? ChannelCategories.parse(body) : null;
                } catch (Exception e) {
                    // A parse failure goes to onError and returns early, so onLoaded is not called
                    // for that reply.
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
