/*
 * Checks Play Games sign-in and leaderboards through FunctionLibrary, reading results from the
 * native callbacks. freshProcess clears GoogleSignIn's last account by reflection and sets the
 * availability flag to true, since a launch without Play Services installed turns it off. last
 * waits for a callback, returns one argument of its latest call and clears the record. ranks and
 * myScore render RankItemData as "rank:name:score". Players sign in either through the sign-in
 * screen with chooseAccount or directly with GoogleSignIn.signIn.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvirex.toolkit.model.RankItemData;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class PlayGamesTest {
    /**
     * CLASSIC and CHAMPION choose the leaderboard, ALL_TIME the time span, and NEXT and PREV the
     * paging direction.
     */
    private static final int CLASSIC = 0, CHAMPION = 1, ALL_TIME = 2, NEXT = 0, PREV = 1;

    /** A new process: nobody signed in, the one-way availability flag afresh. */
    @Before
    public void freshProcess() throws Exception {
        FunctionLibrary.m_isGooglePlayServicesAvailable = true;
        Field last = GoogleSignIn.class.getDeclaredField("s_last");
        last.setAccessible(true);
        last.set(null, null);
    }

    private static Object last(String name, int arg) {
        assertTrue(name, TestSupport.waitForCall(name));
        List<Object[]> calls = ShadowFunctionLibrary.calls(name);
        // The latest call is taken, not the first, so older calls of the same name left in the
        // record do not matter.
        Object result = calls.get(calls.size() - 1)[arg];
        ShadowFunctionLibrary.calls.clear();
        return result;
    }

    @SuppressWarnings("unchecked")
    private static String ranks(Object list) {
        List<String> out = new ArrayList<>();
        for (RankItemData d : (List<RankItemData>) list) {
            out.add(d.rank + ":" + d.name + ":" + d.score);
        }
        return String.join(",", out);
    }

    private static String myScore() {
        FunctionLibrary.loadMyScore(CHAMPION, ALL_TIME);
        // Argument 2 is the RankItemData; with no signed-in player it renders "-1::", and for a
        // signed-in player without a score "0::".
        RankItemData d = (RankItemData) last("nativeOnLoadMyScore", 2);
        return d.rank + ":" + d.name + ":" + d.score;
    }

    /**
     * With no existing sign-in the launch reports failure; a cancelled manual sign-in fails again,
     * and choosing an account succeeds and delivers its name.
     */
    @Test
    public void signInThroughTheSignInScreen() {
        TestSupport.installPlayServices();
        ActivityController<AppActivity> controller = TestSupport.launch();
        AppActivity activity = controller.get();
        assertTrue(TestSupport.waitForCall("nativeOnAuthenticatedFailed"));
        ShadowFunctionLibrary.calls.clear();

        FunctionLibrary.loginGameServicesManual();
        TestSupport.idle();
        TestSupport.chooseAccount(activity, null);
        assertTrue(TestSupport.waitForCall("nativeOnAuthenticatedFailed"));
        assertFalse(FunctionLibrary.isAuthenticated());

        ShadowFunctionLibrary.calls.clear();
        FunctionLibrary.loginGameServicesManual();
        TestSupport.idle();
        TestSupport.chooseAccount(activity, "pg-alice");
        assertTrue(TestSupport.waitForCall("nativeOnAuthenticatedSuc"));
        // The record was cleared before this sign-in, so the name callback must be the first one
        // recorded, before the success callback.
        assertEquals("nativeonGetPlayServicesName", ShadowFunctionLibrary.calls.get(0)[0]);
        assertEquals("pg-alice", ShadowFunctionLibrary.calls.get(0)[1]);
        assertTrue(FunctionLibrary.isAuthenticated());

        // A relaunch: the existing-sign-in check signs the same account in.
        controller.pause().stop().destroy();
        TestSupport.launch();
        assertTrue(TestSupport.waitForCall("nativeOnAuthenticatedSuc"));
        assertEquals("pg-alice", last("nativeonGetPlayServicesName", 0));
        assertTrue(FunctionLibrary.isAuthenticated());
    }

    @Test
    public void leaderboardsRankSignedInPlayers() {
        TestSupport.installPlayServices();
        AppActivity activity = TestSupport.launch().get();
        // Nobody is signed in yet, so the score is "-1::".
        assertEquals("-1::", myScore());

        String[][] players = {{"pg-bob", "500"}, {"pg-carol", "700"}};
        for (String[] p : players) {
            ShadowFunctionLibrary.calls.clear();
            FunctionLibrary.loginGameServicesManual();
            TestSupport.idle();
            TestSupport.chooseAccount(activity, p[0]);
            assertTrue(TestSupport.waitForCall("nativeOnAuthenticatedSuc"));
            FunctionLibrary.submitScore(CHAMPION, Integer.parseInt(p[1]));
            TestSupport.idle();
        }
        FunctionLibrary.loadCenteredScores(CHAMPION, ALL_TIME);
        // Ordered by score, so carol's 700 ranks above bob's 500; carol, who signed in last, is
        // rank 1 in myScore.
        assertEquals("1:pg-carol:700,2:pg-bob:500", ranks(last("nativeOnLoadCenteredScores", 2)));
        assertEquals("1:pg-carol:700", myScore());

        GoogleSignIn.signIn("pg-dave", Games.SCOPE_GAMES_SNAPSHOTS);
        // dave is signed in but has submitted nothing, which gives "0::".
        assertEquals("0::", myScore());
    }

    @Test
    public void withoutPlayServicesTheCallsDoNothing() {
        TestSupport.launch();
        assertFalse(FunctionLibrary.m_isGooglePlayServicesAvailable);
        GoogleSignIn.signIn("pg-erin", Games.SCOPE_GAMES_SNAPSHOTS);
        FunctionLibrary.submitScore(CHAMPION, 900);
        FunctionLibrary.loadCenteredScores(CHAMPION, ALL_TIME);
        FunctionLibrary.loadMoreScores(CHAMPION, ALL_TIME, NEXT);
        FunctionLibrary.loadMyScore(CHAMPION, ALL_TIME);
        // The assertion holds only if no nativeOnLoad callback arrives before waitFor gives up, so
        // every call is a no-op while the flag is off.
        assertFalse(TestSupport.waitFor(() -> ShadowFunctionLibrary.calls.stream()
                .anyMatch(c -> c[0].toString().startsWith("nativeOnLoad"))));

        FunctionLibrary.m_isGooglePlayServicesAvailable = true;
        // Turning the flag back on is enough for loadMyScore to answer; erin's earlier submit left
        // no score, so she gets "0::".
        assertEquals("0::", myScore());
    }

    /** 60 players on 1000..1059, so ranks 1..60; the centred page holds 25, the others come by paging. */
    @Test
    public void loadMoreScoresReportsOnlyTheNewPage() {
        TestSupport.installPlayServices();
        TestSupport.launch();
        for (int i = 0; i < 60; i++) {
            GoogleSignIn.signIn("pg-p" + i, Games.SCOPE_GAMES_SNAPSHOTS);
            FunctionLibrary.submitScore(CLASSIC, 1000 + i);
            TestSupport.idle();
        }
        // pg-p30 scored 1030, which is rank 30; the centred page is ranks 18..42, 12 on each side,
        // and paging adds 43..60 and then 1..17.
        GoogleSignIn.signIn("pg-p30", Games.SCOPE_GAMES_SNAPSHOTS);
        FunctionLibrary.loadCenteredScores(CLASSIC, ALL_TIME);
        assertEquals(expected(18, 42), ranks(last("nativeOnLoadCenteredScores", 2)));
        FunctionLibrary.loadMoreScores(CLASSIC, ALL_TIME, NEXT);
        // Argument 3 of nativeOnLoadMoreScores holds only the new page, not the pages loaded
        // before it.
        assertEquals(expected(43, 60), ranks(last("nativeOnLoadMoreScores", 3)));
        FunctionLibrary.loadMoreScores(CLASSIC, ALL_TIME, PREV);
        assertEquals(expected(1, 17), ranks(last("nativeOnLoadMoreScores", 3)));
    }

    /**
     * Rank r belongs to pg-p(60 - r) with 1060 - r, e.g. rank 1 is pg-p59 with 1059 and rank 60 is
     * pg-p0 with 1000.
     */
    private static String expected(int from, int to) {
        List<String> out = new ArrayList<>();
        for (int rank = from; rank <= to; rank++) {
            out.add(rank + ":pg-p" + (60 - rank) + ":" + (1060 - rank));
        }
        return String.join(",", out);
    }
}
