package com.belvirex.toolkit;

/**
 * Holds the cup and classic matches, each on its own database. The mode or id the native side
 * passes is a MatchType ordinal; any other value is ignored.
 */
public class RealtimeDatabaseLibrary {
    private final String CUP_MATCH_DATABASE = "https://cup-match-db.example";
    private final String CLASSIC_MATCH_DATABASE = "https://classic-match-db.example";
    // Players per group: every this many joins open a new group.
    private final int CUP_MATCH_MEMBER_COUNT = 10;
    private final int CLASSIC_MATCH_MEMBER_COUNT = 30;

    /**
     * Read and cleared by FunctionLibrary.goOnline: the first call starts both matches.
     */
    public boolean firstGoOnline = true;

    private Match m_cupMatch;
    private Match m_classicMatch;

    public RealtimeDatabaseLibrary() {
        m_cupMatch = new Match(MatchType.MATCH_CUP_MATCH.ordinal(), CUP_MATCH_MEMBER_COUNT, CUP_MATCH_DATABASE);
        m_classicMatch = new Match(MatchType.MATCH_CLASSIC_MATCH.ordinal(), CLASSIC_MATCH_MEMBER_COUNT, CLASSIC_MATCH_DATABASE);
    }

    private Match getMatch(int mode) {
        if (mode == MatchType.MATCH_CUP_MATCH.ordinal()) {
            return m_cupMatch;
        } else if (mode == MatchType.MATCH_CLASSIC_MATCH.ordinal()) {
            return m_classicMatch;
        }
        return null;
    }

    public void changeUserName(int mode, String pathString, String userID, String userName) {
        Match match = getMatch(mode);
        if (match != null) {
            match.changeUserName(pathString, userID, userName);
        }
    }

    public void addMatchListener(int type, String pathString) {
        Match match = getMatch(type);
        if (match != null) {
            match.addListener(pathString);
        }
    }

    public void removeMatchListener(int type, String pathString) {
        Match match = getMatch(type);
        if (match != null) {
            match.removeListener(pathString);
        }
    }

    public void joinMatch(int mode, String pathString, String userName, int score) {
        Match match = getMatch(mode);
        if (match != null) {
            match.joinMatch(pathString, userName, score);
        }
    }

    public void submitMatchScore(int mode, String pathString, String userID, int score) {
        Match match = getMatch(mode);
        if (match != null) {
            match.submitMatchScore(pathString, userID, score);
        }
    }

    public void goOffline() {
        m_cupMatch.goOffline();
        m_classicMatch.goOffline();
    }

    public void goOnline() {
        m_cupMatch.goOnline();
        m_classicMatch.goOnline();
    }

    public void startOnline() {
        m_cupMatch.startOnline();
        m_classicMatch.startOnline();
    }
}
