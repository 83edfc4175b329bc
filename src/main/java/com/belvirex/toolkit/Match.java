/*
 * Runs one online ranking match in a Firebase database opened from the given URL. joinMatch
 * increments a shared counter in a transaction and uses the new count to pick a group of
 * m_memberCount players. It writes the player there under the key from l().j(), then watches that
 * group with addListener, whose updates go to FunctionLibrary.onUpdateMatchRankData. Classic
 * matches store players directly under the group path and other types under a "members" child;
 * changeUserName and submitMatchScore follow the same layout. The constructor ends with the same
 * h() call goOffline makes, goOnline and goOffline act only after startOnline, and m_requesting
 * lets one join run at a time.
 */
package com.belvirex.toolkit;

import com.google.firebase.database.c;
import com.google.firebase.database.f_2;
import com.google.firebase.database.h_2;
import com.belvirex.toolkit.model.Group;
import com.belvirex.toolkit.model.MatchItemData;
import com.belvirex.toolkit.model.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import t1.a_2;
import t1.g_2;

public class Match {

    /**
     * Null whenever opening failed. Each public method checks it, directly or through goOnline, so
     * a failed match does nothing.
     */
    private c m_database = null;
    private int m_matchType;
    private int m_memberCount;
    private boolean m_onlineStarted = false;
    /**
     * The single active listener and the path it was attached to; addListener uses m_listenerPath
     * to detach the old listener.
     */
    private g_2 m_listener = null;
    private String m_listenerPath = null;
    /**
     * True while a counter transaction is in flight; joinMatch calls made in the meantime are
     * dropped.
     */
    private boolean m_requesting = false;

    /**
     * Errors as well as exceptions are caught, and both leave m_database null, which turns the
     * other methods into no-ops.
     */
    public Match(int matchType, int memberCount, String databaseURL) {
        m_matchType = matchType;
        m_memberCount = memberCount;
        try {
            m_database = c.d(databaseURL);
            if (m_database != null) {
                // The static FunctionLibrary flags let j(true) run only for the first Match of
                // each of these two types while the flag stays set; other match types never call
                // it.
                if (m_matchType == MatchType.MATCH_CUP_MATCH.ordinal()) {
                    if (!FunctionLibrary.m_hasCupMatchSetPersistence) {
                        FunctionLibrary.m_hasCupMatchSetPersistence = true;
                        m_database.j(true);
                    }
                }
                else if (m_matchType == MatchType.MATCH_CLASSIC_MATCH.ordinal()) {
                    if (!FunctionLibrary.m_hasClassicMatchSetPersistence) {
                        FunctionLibrary.m_hasClassicMatchSetPersistence = true;
                        m_database.j(true);
                    }
                }

                // Same call goOffline makes, so a new match stays in that state until startOnline.
                m_database.h();
            }
        }
        catch (Exception e) {
            m_database = null;
        }
        catch (Error e) {
            m_database = null;
        }
    }

    /**
     * Replaces any existing listener, then attaches one to pathString that turns each update into
     * a full list of MatchItemData for this match type.
     */
    public void addListener(String pathString) {
        if (m_database == null) {
            return;
        }
        // One listener per match: drop the one before, or removeListener could never reach it.
        if (m_listener != null) {
            removeListener(m_listenerPath);
        }
        m_listenerPath = pathString;

        if (m_matchType == MatchType.MATCH_CLASSIC_MATCH.ordinal()) {
            m_listener = new g_2() {
                @Override
                public void onDataChange(com.google.firebase.database.a_2 dataSnapshot) {
                    if (dataSnapshot == null) return;

                    // A child that fails to convert aborts the whole update, so nothing is
                    // reported for that change.
                    try {
                        List<MatchItemData> result = new ArrayList<MatchItemData>();
                        com.google.firebase.database.a_2 postSnapshot;
                        // Classic layout: each child is one player, keyed by its ID and read as a
                        // Member.
                        Iterator<com.google.firebase.database.a_2> iterator = dataSnapshot.c().iterator();
                        while (iterator.hasNext()) {
                            postSnapshot = iterator.next();
                            Member member = postSnapshot.g(Member.class);
                            result.add(new MatchItemData(postSnapshot.d(), 1, member.name, member.score));
                        }
                        FunctionLibrary.onUpdateMatchRankData(m_matchType, result);
                    }
                    catch (Exception e) { }
                }

                @Override
                public void onCancelled(a_2 databaseError) {}
            };
            m_database.f(pathString).b(m_listener);
        }
        else {
            m_listener = new g_2() {
                @Override
                public void onDataChange(com.google.firebase.database.a_2 dataSnapshot) {
                    if (dataSnapshot == null) return;

                    try {
                        List<MatchItemData> result = new ArrayList<MatchItemData>();
                        // Other types read the whole node as a Group and take players from its
                        // members map; a null Group reports an empty list.
                        Group group = dataSnapshot.g(Group.class);
                        if (group != null) {
                            Iterator<Map.Entry<String, Member>> iterator = group.members.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Member> entry = iterator.next();
                                result.add(new MatchItemData(entry.getKey(), 1, entry.getValue().name, entry.getValue().score));
                            }
                        }
                        FunctionLibrary.onUpdateMatchRankData(m_matchType, result);
                    }
                    catch (Exception e) { }
                }

                @Override
                public void onCancelled(a_2 databaseError) {}
            };
            m_database.f(pathString).b(m_listener);
        }
    }

    /**
     * Writes only the name field of one player. Classic uses the group path then the ID; other
     * types use the group path, "members", then the ID. An empty path or ID writes nothing.
     */
    public void changeUserName(String pathString, String userID, String userName) {
        if (m_database == null) {
            return;
        }

        try {
            if (m_matchType == MatchType.MATCH_CLASSIC_MATCH.ordinal()) {
                if (!pathString.isEmpty() && !userID.isEmpty()) {
                    m_database.f(pathString).i(userID).i("name").p(userName);
                }
            }
            else {
                if (!pathString.isEmpty() && !userID.isEmpty()) {
                    m_database.f(pathString).i("members").i(userID).i("name").p(userName);
                }
            }
        }
        catch (Exception e) { }
    }

    /**
     * Both goOffline and goOnline are ignored until startOnline has been called once.
     */
    public void goOffline() {
        if (!m_onlineStarted) return;

        try {
            if (m_database != null) {
                m_database.h();
            }
        }
        catch (Exception e) { }
    }

    public void goOnline() {
        if (!m_onlineStarted) return;

        try {
            if (m_database != null) {
                m_database.i();
            }
        }
        catch (Exception e) { }
    }

    /**
     * Dropped when there is no database or while a previous join's transaction is still running.
     */
    public void joinMatch(String pathString, String userName, int score) {
        if (m_database == null) {
            return;
        }
        if (m_requesting) {
            return;
        }

        if (m_matchType == MatchType.MATCH_CLASSIC_MATCH.ordinal()) {
            try {
                m_requesting = true;
                // The counter under pathString hands out join numbers. The transaction sets it to
                // 1 when absent and otherwise adds 1, so concurrent joiners each get a distinct
                // number.
                m_database.f(pathString).i("counter").n(new h_2.b_2() {
                    @Override
                    public h_2.c doTransaction(f_2 mutableData) {
                        if (mutableData == null) {
                            return h_2.b(mutableData);
                        }

                        if (mutableData.b() == null) {
                            mutableData.d(1);
                        }
                        else {
                            int counter = mutableData.c(int.class);
                            mutableData.d(counter + 1);
                        }

                        // Set value and report transaction success
                        return h_2.b(mutableData);
                    }

                    @Override
                    public void onComplete(a_2 databaseError, boolean committed, com.google.firebase.database.a_2 dataSnapshot) {
                        // Cleared before anything else, so even a failed or uncommitted
                        // transaction lets the next join run.
                        m_requesting = false;
                        if (committed && dataSnapshot.f() != null) {
                            try {
                                // The group index comes from the committed count: with
                                // m_memberCount 4, counts 1 to 4 give group1 and count 5 gives
                                // group2. An m_memberCount of 0 throws here and the catch drops
                                // the join.
                                int each = (dataSnapshot.g(int.class) - 1) / m_memberCount + 1;
                                String groupName = pathString + "/group" + each;
                                // The key from l().j() becomes the player's ID. The player is
                                // written with r on e(), using a map keyed by the full path, and
                                // the group is then watched.
                                String key = m_database.f(groupName).l().j();
                                Map<String, Object> childUpdates = new HashMap<>();
                                childUpdates.put(groupName + "/" + key, (new Member(userName, score)).toMap());
                                m_database.e().r(childUpdates);
                                addListener(groupName);
                                // FunctionLibrary receives the group path and key, the pair that
                                // fits the pathString and userID layout of changeUserName and
                                // submitMatchScore.
                                FunctionLibrary.onJoinMatchSuc(m_matchType, groupName, key);
                            }
                            catch (Exception e) { }
                        }
                    }
                });
            }
            catch (Exception e) {
                // Covers a call that throws before any callback could reset the flag.
                m_requesting = false;
            }
        }
        else {
            try {
                m_requesting = true;
                m_database.f(pathString).i("counter").n(new h_2.b_2() {
                    @Override
                    public h_2.c doTransaction(f_2 mutableData) {
                        if (mutableData == null) {
                            return h_2.b(mutableData);
                        }

                        if (mutableData.b() == null) {
                            mutableData.d(1);
                        }
                        else {
                            int counter = mutableData.c(int.class);
                            mutableData.d(counter + 1);
                        }

                        // Set value and report transaction success
                        return h_2.b(mutableData);
                    }

                    @Override
                    public void onComplete(a_2 databaseError, boolean committed, com.google.firebase.database.a_2 dataSnapshot) {
                        m_requesting = false;
                        if (committed && dataSnapshot.f() != null) {
                            try {
                                int each = (dataSnapshot.g(int.class) - 1) / m_memberCount + 1;
                                String groupName = pathString + "/group" + each;
                                // Same counter transaction as the classic branch; only the player
                                // location differs, under groupName/members.
                                String key = m_database.f(groupName).i("members").l().j();
                                Map<String, Object> childUpdates = new HashMap<String, Object>();
                                childUpdates.put(groupName + "/members/" + key, (new Member(userName, score)).toMap());
                                m_database.e().r(childUpdates);
                                addListener(groupName);
                                FunctionLibrary.onJoinMatchSuc(m_matchType, groupName, key);
                            }
                            catch (Exception e) { }
                        }
                    }
                });
            }
            catch (Exception e) {
                m_requesting = false;
            }
        }
    }

    /**
     * Detaches m_listener from pathString and forgets it. The path has to be the one it was
     * attached to, because m_listener is cleared whichever non-empty path is given.
     */
    public void removeListener(String pathString) {
        try {
            if (m_database != null && m_listener != null && !pathString.isEmpty()) {
                m_database.f(pathString).g(m_listener);
                m_listener = null;
            }
        }
        catch (Exception e) { }
    }

    /**
     * Allows online use and goes online at once; from then on goOnline and goOffline take effect.
     */
    public void startOnline() {
        m_onlineStarted = true;
        goOnline();
    }

    /**
     * Overwrites only the score field of one player, using the same two layouts as changeUserName;
     * an empty path or ID writes nothing.
     */
    public void submitMatchScore(String pathString, String userID, int score) {
        if (m_database == null) {
            return;
        }

        try {
            if (m_matchType == MatchType.MATCH_CLASSIC_MATCH.ordinal()) {
                if (!pathString.isEmpty() && !userID.isEmpty()) {
                    m_database.f(pathString).i(userID).i("score").p(score);
                }
            }
            else {
                if (!pathString.isEmpty() && !userID.isEmpty()) {
                    m_database.f(pathString).i("members").i(userID).i("score").p(score);
                }
            }
        }
        catch (Exception e) {}
    }

}
