/*
 * Receives PackageCheckTask's answer or the failure of its request.
 */
package unnamed;

public interface PackageCheckListener {
    void onResult(ChannelItem result);

    void onError(Throwable throwable);
}
