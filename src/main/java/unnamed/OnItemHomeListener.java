/*
 * Called with a tapped programme, its position and an air-time text.
 */
package unnamed;

public interface OnItemHomeListener {
    void onScheduleClick(int position, ScheduleItem item, String airTime);
}
