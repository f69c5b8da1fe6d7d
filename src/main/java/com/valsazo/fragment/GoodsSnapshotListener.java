/*
 * Host callbacks: openStore gets the snapshot's store id, and openCanUseStores gets the goods vid.
 */
package com.valsazo.fragment;

/**
 * Implemented by the host of GoodsSnapshotFragment.
 */
public interface GoodsSnapshotListener {
    void openStore(String vid);
    void openCanUseStores(String vid);
}
