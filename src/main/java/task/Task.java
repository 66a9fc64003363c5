package task;

/**
 * Work on one input that delivers its outcome to the callback it runs with: a result, or an error.
 */
public abstract class Task {
    public interface Input {
    }

    public interface Output {
    }

    public interface Callback {
        void onResult(Output result);

        void onError(Output error);
    }

    private final Input input;
    private Callback callback;

    protected Task(Input input) {
        this.input = input;
    }

    protected abstract void run(Input input);

    /** Runs the task on the caller's thread; what it delivers goes to callback. */
    public final void execute(Callback callback) {
        this.callback = callback;
        run(input);
    }

    protected final void deliverResult(Output result) {
        callback.onResult(result);
    }

    protected final void deliverError(Output error) {
        callback.onError(error);
    }
}
