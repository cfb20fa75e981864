/*
 * Stand-in for a CameraX holder whose field L keeps a Uri.
 */
package unnamed;

import android.net.Uri;

public final class v31 {
    public Uri L;
}
