// Stand-in for Google Play Games' SnapshotMetadataBuffer, written for this project: the listed
// saved games of an account.
package com.google.android.gms.games.snapshot;

import java.util.List;

public class SnapshotMetadataBuffer {
    private final List<SnapshotMetadata> m_list;

    public SnapshotMetadataBuffer(List<SnapshotMetadata> list) {
        m_list = list;
    }

    public int getCount() {
        return m_list.size();
    }

    public SnapshotMetadata get(int i) {
        return m_list.get(i);
    }

    public void release() {
        m_list.clear();
    }
}
