/*
 * Hooks into Robolectric's per-test lifecycle to clear leftover asynchronous work before each test
 * starts.
 */
package com.valsazo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it makes each test's application. A reply or an image that the
 * test before asked for may arrive by then; run on the main looper while Android has no
 * application yet, it would fail the new test. Cancels them first.
 */
public class LateRepliesPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            AppTestSupport.cancelLateReplies();
        } catch (Exception e) {
            // The override declares no checked exception, so any failure is rethrown unchecked and
            // the setup stops.
            throw new IllegalStateException(e);
        }
    }
}
