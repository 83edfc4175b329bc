/*
 * Checks the online match rankings for both match types through FunctionLibrary's join, submit,
 * rename and listener calls, reading results from the recorded native callbacks. Each
 * nativeOnJoinMatchSuc carries (type, group path, member key), and each
 * nativeOnUpdateMatchRankData carries (type, list of MatchItemData). setUp launches the activity
 * and calls goOnline once, which starts both matches. Paths get the nanosecond clock appended, so
 * every group starts empty.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvirex.toolkit.model.MatchItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class MatchTest {
    /**
     * The callbacks carry the type as its ordinal, so both constants are ints that compare
     * directly with the callback arguments.
     */
    private static final int CUP = MatchType.MATCH_CUP_MATCH.ordinal();
    private static final int CLASSIC = MatchType.MATCH_CLASSIC_MATCH.ordinal();

    @Before
    public void setUp() {
        FunctionLibrary.m_onLowMemory = false;
        TestSupport.launch();
        FunctionLibrary.goOnline(); // as the game does: the first call starts both matches
    }

    private static List<Object[]> joins() {
        return ShadowFunctionLibrary.calls("nativeOnJoinMatchSuc");
    }

    /**
     * Counts the joins already recorded, waits for one more and returns exactly that new one, e.g.
     * {CUP, path + "/group1", key}; the record is never cleared here.
     */
    private static Object[] join(int type, String path, String name, int score) {
        int n = joins().size();
        FunctionLibrary.joinMatch(type, path, name, score);
        assertTrue(TestSupport.waitFor(() -> joins().size() > n));
        return joins().get(n);
    }

    private static List<Object[]> updates(int type) {
        List<Object[]> all = ShadowFunctionLibrary.calls("nativeOnUpdateMatchRankData");
        // Keeps only this type's updates, since both matches report through the same callback.
        all.removeIf(u -> (int) u[0] != type);
        return all;
    }

    /** The members of the latest update, key -> "name:score". */
    @SuppressWarnings("unchecked")
    private static Map<String, String> lastUpdate(int type) {
        List<Object[]> all = updates(type);
        Map<String, String> members = new TreeMap<>();
        // Reads only the latest update; it throws an index error if no update of this type has
        // arrived yet.
        for (MatchItemData d : (List<MatchItemData>) all.get(all.size() - 1)[1]) {
            members.put(d.key, d.name + ":" + d.score);
        }
        return members;
    }

    /**
     * For each type, Ann and Bob join the same first group, a score submit and a rename each show
     * up in the next update, and after removeMatchListener a later submit adds no update.
     */
    @Test
    public void joinListenSubmitRenameAndRemove_bothMatchTypes() {
        for (int type : new int[] {CUP, CLASSIC}) {
            String path = "match" + type + "_" + System.nanoTime();
            Object[] ann = join(type, path, "Ann", 5);
            Object[] bob = join(type, path, "Bob", 7);
            String group = path + "/group1";
            assertEquals(type, ann[0]);
            assertEquals(group, ann[1]);
            assertEquals(group, bob[1]);
            String a = (String) ann[2], b = (String) bob[2];
            // Idles so that the update listing both members has arrived before lastUpdate reads
            // it.
            TestSupport.idle();
            assertEquals(Map.of(a, "Ann:5", b, "Bob:7"), lastUpdate(type));

            FunctionLibrary.submitMatchScore(type, group, a, 42);
            TestSupport.idle();
            assertEquals("Ann:42", lastUpdate(type).get(a));
            FunctionLibrary.changeUserName(type, group, b, "Bobby");
            TestSupport.idle();
            assertEquals(Map.of(a, "Ann:42", b, "Bobby:7"), lastUpdate(type));

            // The game listens again (e.g. back on the match screen), then leaves: no more updates.
            FunctionLibrary.addMatchListener(type, group);
            TestSupport.idle();
            FunctionLibrary.removeMatchListener(type, group);
            TestSupport.idle();
            // Any update caused by Bob's 99 would raise this count.
            int seen = updates(type).size();
            FunctionLibrary.submitMatchScore(type, group, b, 99);
            TestSupport.idle();
            assertEquals(seen, updates(type).size());
        }
    }

    @Test
    public void fullGroupOpensNextOne_andOfflineJoinWaitsForGoOnline() {
        String path = "cupfill_" + System.nanoTime();
        for (int i = 1; i <= 10; i++) { // the cup match's groups hold 10 members
            assertEquals(path + "/group1", join(CUP, path, "P" + i, i)[1]);
        }
        // The eleventh join finds group1 full and lands in group2.
        assertEquals(path + "/group2", join(CUP, path, "P11", 11)[1]);

        String later = "classicoff_" + System.nanoTime();
        // While offline the join records no callback even after idling; goOnline then completes it
        // into group1, and the member appears in the next update as Off:1.
        FunctionLibrary.goOffline();
        int n = joins().size();
        FunctionLibrary.joinMatch(CLASSIC, later, "Off", 1);
        TestSupport.idle();
        assertEquals(n, joins().size());
        FunctionLibrary.goOnline();
        assertTrue(TestSupport.waitFor(() -> joins().size() > n));
        assertEquals(later + "/group1", joins().get(n)[1]);
        TestSupport.idle();
        assertTrue(lastUpdate(CLASSIC).containsValue("Off:1"));
    }
}
