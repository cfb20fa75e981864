/*
 * Immutable pair of a di1 surface edge and its list of output configs, both required, with
 * field-wise equality, a hash mixing both fields' hashes and an In{...} string form.
 */
package unnamed;

import java.util.List;

public final class SurfaceEdgeConfig {
    public final List outConfigs;
    public final di1 surfaceEdge;

    public SurfaceEdgeConfig(di1 surfaceEdge, List outConfigs) {
        // Checks run in field order, so when both arguments are null the surfaceEdge message is
        // the one reported.
        if (surfaceEdge == null) {
            NullCheck.reject("Null surfaceEdge");
            throw null;
        }
        this.surfaceEdge = surfaceEdge;
        if (outConfigs == null) {
            NullCheck.reject("Null outConfigs");
            throw null;
        }
        this.outConfigs = outConfigs;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SurfaceEdgeConfig) {
            SurfaceEdgeConfig surfaceEdgeConfig = (SurfaceEdgeConfig) obj;
            if (this.surfaceEdge.equals(surfaceEdgeConfig.surfaceEdge) && this.outConfigs.equals(surfaceEdgeConfig.outConfigs)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The mix takes the edge hash h to (h ^ 1000003) * 1000003 and then XORs in the list hash,
        // so equal pairs always hash alike.
        return ((this.surfaceEdge.hashCode() ^ 1000003) * 1000003) ^ this.outConfigs.hashCode();
    }

    public final String toString() {
        return "In{surfaceEdge=" + this.surfaceEdge + ", outConfigs=" + this.outConfigs + "}";
    }
}
