// Stand-in for Google Play Games' SnapshotsClient, written for this project: in-memory saved
// games for the process, per signed-in account, by unique name.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The conflict policy of the three-argument open and forceReload in load are ignored here; the
 * real client uses the policy to resolve conflicts, which this stub never reports, and forceReload
 * to bypass its cache.
 */
public class SnapshotsClient {
    /** Account -> name -> committed snapshot; touched only on the main looper. */
    private static final Map<String, Map<String, Snapshot>> s_saves = new HashMap<>();
    private static int s_nextId = 1;

    private final String m_player;

    SnapshotsClient(String player) {
        m_player = player;
    }

    /** With a single writer per account there is never a conflict to report. */
    public static class DataOrConflict<T> {
        private final T m_data;

        DataOrConflict(T data) {
            m_data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return m_data;
        }
    }

    private Map<String, Snapshot> saves() {
        return s_saves.computeIfAbsent(m_player, k -> new LinkedHashMap<>());
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        return Games.call(() -> {
            Snapshot saved = saves().get(name);
            if (saved == null) {
                if (!createIfNotFound) {
                    throw new Exception("Snapshot not found: " + name);
                }
                saved = new Snapshot(new SnapshotMetadata("snapshot-" + s_nextId++, name, ""), new byte[0]);
                saves().put(name, saved);
            }
            return new DataOrConflict<>(new Snapshot(saved.getMetadata(), saved.getSnapshotContents().readFully()));
        });
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return Games.call(() -> {
            SnapshotMetadata old = snapshot.getMetadata();
            String description = change.getDescription() != null ? change.getDescription() : old.getDescription();
            SnapshotMetadata metadata = new SnapshotMetadata(old.getSnapshotId(), old.getUniqueName(), description);
            saves().put(old.getUniqueName(), new Snapshot(metadata, snapshot.getSnapshotContents().readFully()));
            return metadata;
        });
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return Games.call(() -> {
            ArrayList<SnapshotMetadata> list = new ArrayList<>();
            for (Snapshot s : saves().values()) {
                list.add(s.getMetadata());
            }
            return new AnnotatedData<>(new SnapshotMetadataBuffer(list));
        });
    }

    /** Answers the deleted snapshot's id. */
    public Task<String> delete(SnapshotMetadata metadata) {
        return Games.call(() -> {
            Snapshot saved = saves().get(metadata.getUniqueName());
            if (saved == null || !saved.getMetadata().getSnapshotId().equals(metadata.getSnapshotId())) {
                throw new Exception("Snapshot not found: " + metadata.getUniqueName());
            }
            saves().remove(metadata.getUniqueName());
            return metadata.getSnapshotId();
        });
    }
}
