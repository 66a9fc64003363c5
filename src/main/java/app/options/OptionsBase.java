package app.options;

/** A state that links resolved from options can be applied to (see OptionsBuilder). */
public interface OptionsBase {
}
