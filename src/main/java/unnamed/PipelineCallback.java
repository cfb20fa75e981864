/*
 * State callback of a capture pipeline.
 */
package unnamed;

public interface PipelineCallback {
}
