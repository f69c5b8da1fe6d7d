/*
 * Forwards each RefreshListener event along a singly linked list of nodes, each holding at most
 * one listener. A head made by create starts empty. add fills the head first, then appends new
 * nodes at the tail. Each callback walks from the node it is called on to the end, calling every
 * non-null listener in insertion order.
 */
package com.valsazo.customview.refresh;

class ListenerChain implements RefreshListener {

    private ListenerChain next;

    private RefreshListener listener;

    private ListenerChain() {
        // empty
    }

    /**
     * A null listener or a null head leaves the chain unchanged. Duplicates are matched by
     * reference, so add(h,a), add(h,b), add(h,a) leaves the chain a then b.
     */
    public static void add(ListenerChain head, RefreshListener listener) {
        if (listener == null)
            return;
        if (head == null)
            return;

        if (head.listener == null) {
            head.listener = listener;
            return;
        } else {
            ListenerChain curr = head;
            while (true) {
                // Every node is checked before the tail is reached, so a duplicate anywhere stops
                // the append.
                if (curr.contains(listener))
                    break;
                if (curr.next == null) {
                    curr.next = create();
                    curr.next.listener = listener;
                    break;
                }
                curr = curr.next;
            }
        }
    }

    private boolean contains(RefreshListener listener) {
        // Identity, not equals, decides membership.
        return this.listener != null && this.listener == listener;
    }

    public static ListenerChain create() {
        return new ListenerChain();
    }

    private RefreshListener getListener() {
        return listener;
    }

    public boolean hasListener() {
        return listener != null;
    }

    @Override
    public void onRefreshStart(PtrFrame frame) {
        ListenerChain curr = this;
        do {
            RefreshListener listener = curr.getListener();
            if (listener != null) {
                listener.onRefreshStart(frame);
            }
            curr = curr.next;
        } while (curr != null);
    }

    @Override
    public void onRefreshStateChanged(PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        ListenerChain curr = this;
        do {
            RefreshListener listener = curr.getListener();
            if (listener != null) {
                listener.onRefreshStateChanged(frame, isUnderTouch, status, ptrIndicator);
            }
            curr = curr.next;
        } while (curr != null);
    }

    @Override
    public void onRefreshEnd(PtrFrame frame) {
        ListenerChain curr = this;
        // Unlike the other callbacks, this one returns at once on an empty head without visiting
        // later nodes. Only add sets listeners, and it fills the head before appending, so an
        // empty head means the chain holds no listener.
        if (!hasListener()) {
            return;
        }
        do {
            RefreshListener listener = curr.getListener();
            if (listener != null) {
                listener.onRefreshEnd(frame);
            }
            curr = curr.next;
        } while (curr != null);
    }

    @Override
    public void onRefreshCancel(PtrFrame frame) {
        ListenerChain curr = this;
        do {
            RefreshListener listener = curr.getListener();
            if (listener != null) {
                listener.onRefreshCancel(frame);
            }
            curr = curr.next;
        } while (curr != null);
    }

    @Override
    public void onRefreshReset(PtrFrame frame) {
        ListenerChain curr = this;
        do {
            RefreshListener listener = curr.getListener();
            if (listener != null) {
                listener.onRefreshReset(frame);
            }
            curr = curr.next;
        } while (curr != null);
    }
}
