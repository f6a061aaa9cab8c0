/*
 * Sends the content id and token to the check endpoint, then passes the parsed ChannelItem or the
 * failure straight to the listener on the main thread.
 */
package unnamed;

import android.content.Context;

/** Asks whether the user of the token may open an item: the result's status (0 = no) and message. */
public class PackageCheckTask {
    private final Context context;
    private final PackageCheckListener listener;

    public PackageCheckTask(Context context, PackageCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void check(String contentId, String accessToken) {
        // A non-2xx reply or an empty body arrives as an IOException naming the HTTP code, not as
        // a result.
        Server.deliver(Server.create(context, ServerApi.class).check(contentId, accessToken),
                new Server.Result<ChannelItem>() {
                    @Override
                    public void onResult(ChannelItem body) {
                        listener.onResult(body);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onError(e);
                    }
                });
    }
}
