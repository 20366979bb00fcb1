package app.support.services.common.task;

/**
 * Owner of the state that ResetTask resets.
 */
public class TaskHost {
    private int state;

    /**
     * Sets the host's state to the given value; ResetTask passes 0.
     */
    static void setState(TaskHost host, int value) {
        host.state = value;
    }
}
