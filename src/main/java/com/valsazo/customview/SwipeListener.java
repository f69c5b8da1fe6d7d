/*
 * SwipeLayout calls start-open or start-close when a drag begins, hand-release when the finger
 * lifts, and open or close when settling ends.
 */
package com.valsazo.customview;

/**
 * Told by a SwipeLayout as it opens and closes.
 */
public interface SwipeListener {

    void onStartOpen(SwipeLayout layout);

    void onOpen(SwipeLayout layout);

    void onStartClose(SwipeLayout layout);

    void onClose(SwipeLayout layout);

    void onHandRelease(SwipeLayout layout);

    /**
     * The layout starts to open from closed; the listener may close the others.
     */
    void trackOpenedLayout(SwipeLayout layout);
}
