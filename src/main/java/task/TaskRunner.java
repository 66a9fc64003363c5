package task;

import java.util.concurrent.Executor;

/** Runs tasks on its executor: the main thread's, or a background one. */
public class TaskRunner {
    private final Executor executor;

    public TaskRunner(Executor executor) {
        this.executor = executor;
    }

    public void execute(Task task, Task.Callback callback) {
        executor.execute(() -> task.execute(callback));
    }
}
