/*
 * Managers from create() hold nothing, and the login and share stubs ignore the manager passed to
 * them.
 */
package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager: the screens forward their activity results
 * to onActivityResult. The stand-in login and share report straight to their callbacks, so no
 * result is ever for it: it returns false.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes callback managers. */
    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
