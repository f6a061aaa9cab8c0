/*
 * Every implementer must handle all three calls; shareContent receives the text to share.
 */
package com.velmenix.ui.detail;

/**
 * Player controls handled by the detail screen: the fullscreen toggle, closing the screen and
 * sharing the item's link. PlayerFragment reaches it through its host activity.
 */
public interface DetailListener {
    void toggleFullScreen();

    void closeDetail();

    void shareContent(String message);
}
