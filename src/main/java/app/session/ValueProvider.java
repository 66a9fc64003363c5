/*
 * Single-method source returning a DetectionResult, taking no arguments.
 */
package app.session;

public interface ValueProvider {

    DetectionResult provide();
}
