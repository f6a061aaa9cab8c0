/*
 * Receives a DetailLoader result: the parsed detail reply or the failure.
 */
package unnamed;

public interface DetailCallback {
    void onSuccess(ChannelItem detail);

    void onError(Throwable throwable);
}
