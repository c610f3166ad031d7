/*
 * Pairs a session state with a boolean and the position it applies to, carried as an
 * IndexedFlagData payload.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class IndexedFlagStateData extends SessionStateData<IndexedFlagStateData.IndexedFlagData> {

    public IndexedFlagStateData(SessionState sessionState, int position, boolean flag) {
        super(sessionState, new IndexedFlagData(position, flag));
    }

    public static class IndexedFlagData implements StateDataPayload {
        public final boolean enabled;
        public final int index;

        /**
         * Takes position before flag and stores them as index and enabled, both final.
         */
        public IndexedFlagData(int position, boolean flag) {
            this.enabled = flag;
            this.index = position;
        }
    }
}
