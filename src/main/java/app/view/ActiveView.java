package app.view;

/** A view that a presenter shows things on only while it is active. */
public interface ActiveView {

    boolean isActive();
}
