/*
 * Single-method function from one Object to an Object result.
 */
package unnamed;

public interface Apply2Function {
   Object apply(Object x);
}
