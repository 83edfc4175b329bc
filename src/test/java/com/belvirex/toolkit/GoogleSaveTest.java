/*
 * Exercises the Google Play Games cloud save: signing in through signWithGoogle, uploading and
 * downloading the userGold and lastStage prefs, applying the cloud copy and deleting it. Each test
 * starts as a new process: freshProcess resets FunctionLibrary's static availability flag and save
 * helper, clears GoogleSignIn's last account and installs Play Services. launch then starts
 * AppActivity and clears the call record. next turns the single awaited callback into a
 * "name[args]" string, so each step compares one line. writeCloud writes the stored save directly,
 * so download can be fed text that uploading could never produce.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class GoogleSaveTest {
    private AppActivity activity;
    private SharedPreferences prefs;

    /** A new process: nobody signed in, no save helper yet. */
    @Before
    public void freshProcess() throws Exception {
        // These statics outlive a single test, so they are set back here and nothing from an
        // earlier test's sign-in is reused.
        FunctionLibrary.m_isGooglePlayServicesAvailable = true;
        FunctionLibrary.m_gameSaveHelper = null;
        // Clearing s_last by reflection leaves no last signed-in account, so signWithGoogle has to
        // go through the account chooser.
        Field last = GoogleSignIn.class.getDeclaredField("s_last");
        last.setAccessible(true);
        last.set(null, null);
        TestSupport.installPlayServices();
    }

    private void launch() {
        activity = TestSupport.launch().get();
        prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // Cleared after launch so start-up callbacks do not count against next's check that
        // exactly one callback arrived.
        ShadowFunctionLibrary.calls.clear();
    }

    /** The one native callback of that name, as "name[args]"; clears the record. */
    private static String next(String name) {
        // Waits, then requires exactly one callback of that name, so a duplicate fails the test;
        // the record is cleared before that check either way.
        assertTrue(name, TestSupport.waitForCall(name));
        List<Object[]> calls = ShadowFunctionLibrary.calls(name);
        ShadowFunctionLibrary.calls.clear();
        assertEquals(name, 1, calls.size());
        return name + Arrays.toString(calls.get(0));
    }

    /**
     * With an account already signed in, signWithGoogle needs no chooser, so this returns e.g.
     * "nativeOnSyncDownloadSuc[250, 3]".
     */
    private static String download() {
        FunctionLibrary.signWithGoogle();
        return next("nativeOnSyncDownloadSuc");
    }

    /** Writes a save's text as another device of the signed-in account would. */
    private static void writeCloud(String text) {
        // Uses the last signed-in account and the save name GameSave, which the download results
        // show are the ones read.
        SnapshotsClient client = Games.getSnapshotsClient(null, GoogleSignIn.getLastSignedInAccount(null));
        // true lets open create the save when it does not exist yet.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> open = client.open("GameSave", true);
        // Snapshot tasks complete asynchronously, so each one is waited on before its result is
        // used.
        assertTrue(TestSupport.waitFor(open::isComplete));
        Snapshot snapshot = open.getResult().getData();
        snapshot.getSnapshotContents().writeBytes(text.getBytes());
        Task<?> commit = client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
        assertTrue(TestSupport.waitFor(commit::isComplete));
    }

    /**
     * A cancelled sign-in (null account) fails the download; signing in as gs-alice, who has no
     * save, downloads (-1, -1).
     */
    @Test
    public void cloudSaveRoundTrip() {
        launch();
        prefs.edit().putInt("userGold", 250).putInt("lastStage", 3).commit();

        // Signed out: signWithGoogle signs in first; a cancelled sign-in fails the download.
        FunctionLibrary.signWithGoogle();
        TestSupport.idle();
        TestSupport.chooseAccount(activity, null);
        assertEquals("nativeOnSyncDownloadFailed[]", next("nativeOnSyncDownloadFailed"));
        FunctionLibrary.signWithGoogle();
        TestSupport.idle();
        TestSupport.chooseAccount(activity, "gs-alice");
        assertEquals("nativeOnSyncDownloadSuc[-1, -1]", next("nativeOnSyncDownloadSuc"));

        FunctionLibrary.uploadLocalDataWithGoogle();
        assertEquals("nativeOnSyncUploadSuc[]", next("nativeOnSyncUploadSuc"));
        // Gold becomes 7 and lastStage is removed, so the downloaded [250, 3], and the prefs after
        // useCloudData, can only come from the cloud.
        prefs.edit().putInt("userGold", 7).remove("lastStage").commit();
        assertEquals("nativeOnSyncDownloadSuc[250, 3]", download());
        FunctionLibrary.useCloudData();
        assertEquals(250, prefs.getInt("userGold", 0));
        assertEquals(3, prefs.getInt("lastStage", 0));

        FunctionLibrary.deleteCloudData();
        assertEquals("nativeOnDeleteCloudDataSuc[]", next("nativeOnDeleteCloudDataSuc"));
        // After the delete the download is back to (-1, -1), as for an account with no save.
        assertEquals("nativeOnSyncDownloadSuc[-1, -1]", download());
    }

    @Test
    public void downloadFallbacks() {
        // Signed in before launch, so every download here skips the account chooser.
        GoogleSignIn.signIn("gs-bob", Games.SCOPE_GAMES_SNAPSHOTS);
        launch();
        writeCloud("{}");
        // An empty JSON object gives [100, 1], while text that is not JSON and a lone space both
        // give [-1, -1], the same as no save.
        assertEquals("nativeOnSyncDownloadSuc[100, 1]", download());
        writeCloud("not json");
        assertEquals("nativeOnSyncDownloadSuc[-1, -1]", download());
        writeCloud(" ");
        assertEquals("nativeOnSyncDownloadSuc[-1, -1]", download());
    }

    /** String, Integer, Boolean, Long and float values are written with their types; others are skipped. */
    @Test
    public void useCloudDataWritesByType() {
        GoogleSignIn.signIn("gs-carol", Games.SCOPE_GAMES_SNAPSHOTS);
        launch();
        prefs.edit().putString("local", "kept").putString("i", "old").commit();
        // The cloud JSON holds a string, an int, a boolean, a number beyond int range, a decimal,
        // an object, an array and a null; the expected map keeps the local key, replaces i's old
        // String with Integer 5 and leaves out o, a and n.
        writeCloud("{\"s\":\"x\",\"i\":5,\"b\":true,\"l\":5000000000,\"d\":1.5,\"o\":{\"k\":1},\"a\":[1],\"n\":null}");
        download();
        FunctionLibrary.useCloudData();
        assertEquals("{b=true, d=1.5, i=5, l=5000000000, local=kept, s=x}", new TreeMap<>(prefs.getAll()).toString());
        // 5000000000 exceeds int's range, so it must be stored as Long, while 5 is stored as
        // Integer.
        assertEquals(Long.class, prefs.getAll().get("l").getClass());
        assertEquals(Integer.class, prefs.getAll().get("i").getClass());
        // 1.5 is stored as a float, so it is read back with getFloat.
        assertEquals(1.5f, prefs.getFloat("d", 0), 0);
    }
}
