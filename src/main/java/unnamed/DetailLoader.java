/*
 * Builds the detail request from ServerApi with the content id and access token. Server.deliver's
 * outcome is forwarded to the DetailCallback unchanged.
 */
package unnamed;

import android.content.Context;

/** Loads an item's detail (status, access, detail data and lists) for the token's user. */
public class DetailLoader {
    private final Context context;
    private final DetailCallback callback;

    public DetailLoader(Context context, DetailCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(String contentId, String accessToken) {
        Server.deliver(Server.create(context, ServerApi.class).detail(contentId, accessToken),
                new Server.Result<ChannelItem>() {
                    @Override
                    public void onResult(ChannelItem body) {
                        // The whole ChannelItem is passed on without checking its status or access
                        // code. Callers read those fields to decide what to show.
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }
}
