package task;

/** A task that reads: its input is the key of what it loads. */
public abstract class Loader extends Task {
    public interface Key extends Task.Input {
    }

    public interface Callback extends Task.Callback {
    }

    protected Loader(Key key) {
        super(key);
    }
}
