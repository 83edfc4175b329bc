// Stand-in for Google Play Games' SnapshotMetadataChange, written for this project: the
// metadata a commit changes (only the description is used).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private final String m_description;

    private SnapshotMetadataChange(String description) {
        m_description = description;
    }

    public String getDescription() {
        return m_description;
    }

    public static final class Builder {
        private String m_description;

        public Builder setDescription(String description) {
            m_description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(m_description);
        }
    }
}
