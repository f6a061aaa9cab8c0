package unnamed;

/** The resolved video's id and title. */
public class YoutubeFormats {
    private final String videoId;
    private final String title;

    YoutubeFormats(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }
}
