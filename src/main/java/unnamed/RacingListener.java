/*
 * A RacingCallback that is also told of racing events.
 */
package unnamed;

public interface RacingListener extends RacingCallback {
    void onRacingEvent();
}
