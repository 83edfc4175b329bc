// Stand-in for Firebase Remote Config's settings object (j_2) and its builder (b_2), written for this
// project: holds the minimum fetch interval in seconds.
package x2;

public class j_2 {
    public final long minimumFetchIntervalSeconds;

    private j_2(long seconds) {
        minimumFetchIntervalSeconds = seconds;
    }

    public static class b_2 {
        private long m_seconds = 43200;

        public b_2 d(long seconds) {
            m_seconds = seconds;
            return this;
        }

        public j_2 c() {
            return new j_2(m_seconds);
        }
    }
}
