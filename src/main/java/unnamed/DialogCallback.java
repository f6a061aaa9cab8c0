/*
 * Receives the two button presses of DialogHelper.showConfirmDialog, with the dialog and the
 * button id.
 */
package unnamed;

import android.content.DialogInterface;

public interface DialogCallback {
    void onPositive(DialogInterface dialog, int which);

    void onNegative(DialogInterface dialog, int which);
}
