package app.support.services.common.task;

/**
 * Runnable that passes 0 to a TaskHost access method on the held owner when run.
 */
final class ResetTask implements Runnable {
    private final TaskHost owner;

    ResetTask(TaskHost plusClient) {
        owner = plusClient;
    }

    @Override
    public final void run() {
        TaskHost.access$3000(owner, 0);
    }
}
