// Stand-in for Google Play Games' Snapshot, written for this project: an opened saved game,
// its metadata and its contents.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata m_metadata;
    private final Contents m_contents = new Contents();

    public Snapshot(SnapshotMetadata metadata, byte[] bytes) {
        m_metadata = metadata;
        m_contents.m_bytes = bytes;
    }

    public SnapshotMetadata getMetadata() {
        return m_metadata;
    }

    public Contents getSnapshotContents() {
        return m_contents;
    }

    public static class Contents {
        private byte[] m_bytes;

        public byte[] readFully() {
            return m_bytes;
        }

        public void writeBytes(byte[] bytes) {
            m_bytes = bytes.clone();
        }
    }
}
