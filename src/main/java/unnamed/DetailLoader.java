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
        Call.get(context, "api/detail", ChannelItem::parse, "id", contentId, "token", accessToken)
                .deliver(new Call.Result<ChannelItem>() {
                    @Override
                    public void onResult(ChannelItem body) {
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }
}
