/*
 * Holds the mutable state of a camera capture pipeline as public fields that subclasses and
 * callers read and change directly, with no accessors or locking.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class CameraPipeline {
    public InputConfiguration inputConfiguration = null;
    public PipelineCallback stateCallback = null;
    public SessionConfigHolder sessionConfig;
    /**
     * Keeps insertion order and drops duplicates, unlike the list fields below.
     */
    public final LinkedHashSet items = new LinkedHashSet<>();
    public final ItemCache helper = new ItemCache();
    public final ArrayList listeners = new ArrayList<>();
    public final ArrayList pendingItems = new ArrayList<>();
    public final ArrayList outputs = new ArrayList<>();
    public int mode = 0;
}
