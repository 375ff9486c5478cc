/*
 * Stand-in for the Facebook Login SDK's CallbackManager: Facebook's sign-in service can't be had
 * here. It hands an activity result to the callback registered for its request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public interface CallbackManager {

    /**
     * Runs the callback registered for requestCode; false when there is none.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new Registry();
        }
    }

    /**
     * The only CallbackManager there is: callbacks by request code, each given the result code
     * and the data.
     */
    final class Registry implements CallbackManager {

        private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

        public void register(int requestCode, BiConsumer<Integer, Intent> callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            callback.accept(resultCode, data);
            // This is always true once a callback is found, since a BiConsumer returns nothing;
            // the SDK's registry returns what its callback reports, or tries its static callbacks.
            return true;
        }
    }
}
