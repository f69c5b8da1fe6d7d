/*
 * Calls the subclass's run only while state is 0, moving it to 1. complete runs the stored post
 * task and sets state 2. In state 2, runTask calls complete again; in state 1 it does nothing.
 */
package com.valsazo.customview.refresh;

public abstract class OneShotRunnable implements Runnable {
    private byte state;
    private Runnable postTask;

    public void start() {
        runTask(null);
    }

    public void runTask(Runnable postTask) {
        // A null argument keeps any post task set earlier.
        if (postTask != null) {
            this.postTask = postTask;
        }
        switch (state) {
            case 0:
                state = 1;
                run();
                break;
            case 2:
                complete();
        }
    }

    public void reset() {
        state = 0;
    }

    public void setTask(Runnable postTask) {
        this.postTask = postTask;
    }

    public void complete() {
        if (postTask != null) {
            postTask.run();
        }
        state = 2;
    }
}
