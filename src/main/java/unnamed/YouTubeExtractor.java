/*
 * Lets the server resolve a video's streams. extract pulls the video id out of the link and asks
 * ServerApi.youtube. From the reply it builds a SparseArray of YtFile keyed by itag, plus a
 * VideoMeta, and hands both to the subclass's onExtractionComplete on the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves a video page URL (watch?v=ID or /embed/ID) to its streams through the server, keyed by
 * itag. A failed request is logged and delivers nothing.
 */
public abstract class YouTubeExtractor {
    private static final String TAG = "YouTubeExtractor";

    private final Context context;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    public void extract(String youtubeUrl, boolean parseDashManifest, boolean includeWebM) {
        Uri uri = Uri.parse(youtubeUrl);
        // For a link ending in watch?v=abc the query gives abc; for a path ending in /embed/abc
        // there is no v, so the last path segment abc is used. With neither, videoId is null and
        // Retrofit omits it.
        String videoId = uri.getQueryParameter("v");
        if (videoId == null) {
            videoId = uri.getLastPathSegment();
        }
        Server.deliver(Server.create(context, ServerApi.class).youtube(videoId,
                String.valueOf(parseDashManifest), String.valueOf(includeWebM)),
                new Server.Result<JSONObject>() {
                    @Override
                    public void onResult(JSONObject body) {
                        SparseArray<YtFile> streams = new SparseArray<>();
                        JSONArray array = body.optJSONArray("streams");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject stream = array.optJSONObject(i);
                            if (stream != null) {
                                // A stream without an itag lands under 0, and a repeated itag
                                // replaces the earlier entry; a missing url gives a YtFile whose
                                // url is null.
                                streams.put(stream.optInt("itag"), new YtFile(Json.str(stream, "url")));
                            }
                        }
                        onExtractionComplete(streams,
                                new VideoMeta(Json.str(body, "video_id"), Json.str(body, "title")));
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.w(TAG, "extract failed: " + youtubeUrl, e);
                    }
                });
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> streams, VideoMeta meta);
}
