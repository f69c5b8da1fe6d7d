/*
 * Holds a tab's text and its index in MyTabLayout; the layout assigns the index through
 * setPosition, and select() hands the tab back to the layout that created it.
 */
package com.valsazo.customview;

/**
 * One tab of a MyTabLayout. Its position is kept by the layout and is -1 once removed.
 */
public class Tab {
    final MyTabLayout parent;
    private CharSequence text;
    /**
     * Stays -1 until the layout places the tab.
     */
    private int position = -1;

    Tab(MyTabLayout parent) {
        this.parent = parent;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Set before addTab: the tab view reads the text when it is created.
     */
    public Tab setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public void select() {
        parent.selectTab(this);
    }
}
