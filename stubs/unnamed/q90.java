/*
 * Stand-in for the window-info listener that keeps the display features it is given.
 */
package unnamed;

public final class q90 {
    public xs1 features;

    public void setWindowInfoListenerDisplayFeatures(xs1 features) {
        this.features = features;
    }
}
