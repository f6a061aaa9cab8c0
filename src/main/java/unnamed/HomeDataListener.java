/*
 * Receives HomeDataLoader's outcome: the parsed home reply or the failure.
 */
package unnamed;

public interface HomeDataListener {
    void onHomeDataLoaded(HomeResponse response);

    void onHomeDataError(Exception e);
}
