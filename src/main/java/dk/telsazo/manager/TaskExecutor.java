package dk.telsazo.manager;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class to handle threads for tasks.
 *
 */
public class TaskExecutor {
  private static final String TAG = TaskExecutor.class.getSimpleName();

  private static TaskExecutor instance;
  // by default, create thread pools with 8 threads
  private ExecutorService executor = Executors.newFixedThreadPool(8);

  public static TaskExecutor getInstance() {
    if (instance == null) {
      instance = new TaskExecutor();
    }
    return instance;
  }

  public final void execute(Runnable task) {
    // submit() captures any exception thrown by the task in the returned Future. That Future is
    // discarded here, so runtime failures are logged inside the submitted wrapper.
    executor.submit(() -> {
      try {
        task.run();
      } catch (RuntimeException e) {
        Log.e(TAG, "Task failed", e);
      }
    });
  }
}
