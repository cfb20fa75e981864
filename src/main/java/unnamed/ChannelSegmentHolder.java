/*
 * Holds the empty segment, id -1 with no channel, that a channel's segment list starts from.
 */
package unnamed;

import kotlinx.coroutines.channels.ChannelSegment;

final class ChannelSegmentHolder {
    static final ChannelSegment DEFAULT_SEGMENT = new ChannelSegment(-1L, null, null, 0);
}
