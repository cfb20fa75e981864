/*
 * Key under which a tagged field property is registered.
 */
package unnamed;

public interface PrimitiveType {
}
