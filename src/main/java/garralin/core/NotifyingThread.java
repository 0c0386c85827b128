/*
 * Thread whose final run calls the subclass's execute, then, even if execute throws, sets finished
 * and wakes every thread waiting on its monitor.
 */
package garralin.core;

public abstract class NotifyingThread extends Thread {

    private boolean finished = false;

    private synchronized void markFinished() {
        this.finished = true;
        notifyAll();
    }

    /** Executes the thread code. */
    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } finally {
            markFinished();
        }
    }
}
