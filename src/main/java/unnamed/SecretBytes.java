/*
 * A session event or state.
 */
package unnamed;

public abstract class SecretBytes {
}
