package app.support.services.common.task;

/**
 * Runnable that sets the held owner's state to 0 when run.
 */
final class ResetTask implements Runnable {
    private final TaskHost owner;

    ResetTask(TaskHost host) {
        owner = host;
    }

    @Override
    public final void run() {
        TaskHost.setState(owner, 0);
    }
}
