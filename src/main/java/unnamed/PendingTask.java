package unnamed;

/**
 * Work that BaseActivity.runWhenResumed runs at once, or at the next onResume.
 */
public interface PendingTask {
    void execute();
}
