/*
 * Immutable pair built by YouTubeExtractor from the reply's video_id and title.
 */
package unnamed;

/** The resolved video's id and title. */
public class VideoMeta {
    private final String videoId;
    private final String title;

    VideoMeta(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }
}
