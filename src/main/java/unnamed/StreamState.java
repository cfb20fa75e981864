/*
 * Four stream lifecycle stages in declared order, wrapped in ENTRIES.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StreamState {
    STARTED,
    FRAME_INFO_COMPLETE,
    STREAM_RESULTS_COMPLETE,
    COMPLETE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(StreamState.values());
}
