/*
 * Runs reset and then start on one target, so each start begins from a cleared state.
 */
package app.call.pay;

public final class SequentialRunnable implements Runnable {
    public SequentialRunnable(BaseDao baseDao) {
        this.target = baseDao;
    }

    @Override
    public final void run() {
        target.reset();
        target.start();
    }

    public final BaseDao target;
}
