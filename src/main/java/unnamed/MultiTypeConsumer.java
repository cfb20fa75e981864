/*
 * Consumer whose accept action is chosen by the type code fixed at construction. Each case casts
 * target and the accepted value to the types it needs, so a mismatched pair fails with
 * ClassCastException.
 */
package unnamed;

import android.net.Uri;
import android.view.Surface;

import java.util.Map;
import java.util.Set;

public final class MultiTypeConsumer implements ds {
    public final int type;
    public final Object target;

    public MultiTypeConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        switch (type) {
            case 0:
                ((q90) target).setWindowInfoListenerDisplayFeatures((xs1) o);
                break;
            case 1:
                // Type 1 releases the target Surface; the n9 value is only null-checked through
                // getClass.
                Surface surface = (Surface) target;
                n9 info = (n9) o;
                surface.release();
                info.getClass();
                break;
            case 2:
                lq1 owner = (lq1) target;
                kq1 it = (kq1) o;
                owner.a.a.s(new e2(3, owner, it));
                break;
            case 3:
                ((v31) target).L = (Uri) o;
                break;
            case 4:
                o9 update = (o9) o;
                for (Map.Entry next : (Set<Map.Entry>) ((Map) target).entrySet()) {
                    // Type 4 gives each mapped di1 edge a value from update.b minus the key's f,
                    // negated when the key's g is set, then run through el1.k and posted via
                    // er2.c; for example b 90, f 0 and g true gives -90.
                    int b = update.b - ((t8) next.getKey()).f;
                    if (((t8) next.getKey()).g) {
                        b = -b;
                    }
                    int k = el1.k(b);
                    di1 edge = (di1) next.getValue();
                    edge.getClass();
                    er2.c(new ai1(edge, k, -1));
                }
                break;
            case 5:
                gu guVar = (gu) target;
                um2.a("VideoEncoderSession", "Surface can be closed: " + ((n9) o).b);
                guVar.f = null;
                ((ed) guVar.l).a((x10) guVar.e);
                guVar.a();
                break;
            default:
                ((f11) target).h((xs1) o);
                break;
        }
    }
}
