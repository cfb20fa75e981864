/*
 * Four stream lifecycle stages in declared order, wrapped in ENTRIES.
 */
package unnamed;

public enum StreamState {
    STARTED,
    FRAME_INFO_COMPLETE,
    STREAM_RESULTS_COMPLETE,
    COMPLETE;

    private static final EntryList ENTRIES = new EntryListImpl(StreamState.values());
}
