// Stand-in for Google Play Games' SnapshotMetadata, written for this project: a saved game's
// id, unique name and description.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String m_id;
    private final String m_name;
    private final String m_description;

    public SnapshotMetadata(String id, String name, String description) {
        m_id = id;
        m_name = name;
        m_description = description;
    }

    public String getSnapshotId() {
        return m_id;
    }

    public String getUniqueName() {
        return m_name;
    }

    public String getDescription() {
        return m_description;
    }
}
