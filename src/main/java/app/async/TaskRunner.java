package app.async;

import java.util.concurrent.Executor;

/** The comment task runner, as the comment modules name it. */
public class TaskRunner extends task.TaskRunner {
    public TaskRunner(Executor executor) {
        super(executor);
    }
}
