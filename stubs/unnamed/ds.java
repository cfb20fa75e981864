/*
 * Stand-in for AndroidX's Consumer.
 */
package unnamed;

public interface ds {
    void accept(Object value);
}
