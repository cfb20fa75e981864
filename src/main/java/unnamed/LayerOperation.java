/*
 * Layer operations: three clip shapes, a transform, and opacity.
 */
package unnamed;

public enum LayerOperation {
    CLIP_RECT,
    CLIP_RRECT,
    CLIP_PATH,
    TRANSFORM,
    OPACITY
}
