/*
 * How a tagged integer field is written.
 */
package unnamed;

public enum ObjectConfig {
    DEFAULT
}
