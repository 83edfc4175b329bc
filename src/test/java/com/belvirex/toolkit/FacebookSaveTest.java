/*
 * Drives the Facebook cloud save from start to finish through FunctionLibrary's static calls, and
 * checks each outcome by the native callbacks that ShadowFunctionLibrary records. answerLogin
 * plays the system's part by delivering a result to the login activity that signWithFacebook
 * started. download and upload clear the call record, start the sync and wait for its success
 * callback. Saves are written to and read from the Cocos2dxPrefsFile preferences under userGold
 * and lastStage. The login lasts across test methods, so case b reuses the login from case a
 * unless it runs alone.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import com.facebook.AccessToken;
import com.facebook.i_2;

import org.cocos2dx.cpp.AppActivity;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Cloud save with Facebook and deleting it. The Facebook login lasts for the
 * process, so the login cases run first (method order).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FacebookSaveTest {
    /**
     * The nanosecond clock makes the account new on each run, so it has no save yet; the first
     * successful download's (-1, -1) depends on that.
     */
    private static final String ACCOUNT = "t4-fb-" + System.nanoTime() + "@example.com";

    /** Answers the login screen that signWithFacebook started, as the system does. */
    private static void answerLogin(AppActivity activity, int resultCode, String account) {
        // Lets queued main-looper work run first, so the login activity has been started before it
        // is looked up.
        TestSupport.idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The started request must carry i_2.REQUEST_CODE, so the result goes to the request the
        // sign-in is waiting on.
        assertEquals(i_2.REQUEST_CODE, login.requestCode);
        // A null account sends no data intent, as a cancelled login does; otherwise the name goes
        // in the AccountManager.KEY_ACCOUNT_NAME extra.
        shadowOf(activity).receiveResult(login.intent, resultCode,
                account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }

    /** signWithFacebook's download: its (gold, stage). */
    private static Object[] download() {
        // Cleared first so the wait and get(0) refer to this download and not to an earlier one.
        ShadowFunctionLibrary.calls.clear();
        FunctionLibrary.signWithFacebook();
        assertTrue(TestSupport.waitForCall("nativeOnSyncDownloadSuc"));
        // First recorded argument array, e.g. {250, 7} after uploading gold 250 at stage 7.
        return ShadowFunctionLibrary.calls("nativeOnSyncDownloadSuc").get(0);
    }

    /**
     * Asserts only that the upload reported success; later downloads check the uploaded values.
     */
    private static void upload() {
        ShadowFunctionLibrary.calls.clear();
        FunctionLibrary.uploadLocalDataWithFacebook();
        assertTrue(TestSupport.waitForCall("nativeOnSyncUploadSuc"));
    }

    /**
     * Order matters: the cancelled login must fail the download before a successful login, with a
     * fresh account, downloads (-1, -1).
     */
    @Test
    public void a_signWithFacebookLogsInDownloadsUploadsAndUsesTheSave() {
        AppActivity activity = TestSupport.launch().get();
        FunctionLibrary.signWithFacebook();
        answerLogin(activity, Activity.RESULT_CANCELED, null);
        assertTrue(TestSupport.waitForCall("nativeOnSyncDownloadFailed"));

        // Clears the failed attempt's record so that get(0) below belongs to this attempt.
        ShadowFunctionLibrary.calls.clear();
        FunctionLibrary.signWithFacebook();
        answerLogin(activity, Activity.RESULT_OK, ACCOUNT);
        assertTrue(TestSupport.waitForCall("nativeOnSyncDownloadSuc"));
        assertArrayEquals(new Object[] {-1, -1}, ShadowFunctionLibrary.calls("nativeOnSyncDownloadSuc").get(0));

        SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        prefs.edit().putInt("userGold", 250).putInt("lastStage", 7).commit();
        upload();

        // Gold drops to 5 locally, so the download's 250 must come from the cloud, and reading 250
        // after useCloudData shows the cloud values were copied into the prefs.
        prefs.edit().putInt("userGold", 5).commit();
        assertArrayEquals(new Object[] {250, 7}, download());
        FunctionLibrary.useCloudData();
        assertEquals(250, prefs.getInt("userGold", 0));
    }

    /**
     * Runs after case a by name order and reuses its login when the token is still there.
     */
    @Test
    public void b_deleteCloudDataRemovesTheSignedInUsersFacebookSave() throws Exception {
        AppActivity activity = TestSupport.launch().get();
        if (AccessToken.c() == null) { // run alone: log in first
            FunctionLibrary.signWithFacebook();
            answerLogin(activity, Activity.RESULT_OK, ACCOUNT);
            assertTrue(TestSupport.waitForCall("nativeOnSyncDownloadSuc"));
        }
        activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putInt("userGold", 90).putInt("lastStage", 3).commit();
        upload();

        // An offline delete must report failure and keep the save, which the following download of
        // (90, 3) proves.
        TestSupport.setNetworkConnected(false);
        FunctionLibrary.deleteCloudData();
        assertTrue(TestSupport.waitForCall("nativeOnDeleteCloudDataFailed"));
        TestSupport.setNetworkConnected(true);
        assertArrayEquals(new Object[] {90, 3}, download());

        FunctionLibrary.deleteCloudData();
        assertTrue(TestSupport.waitForCall("nativeOnDeleteCloudDataSuc"));
        // After a successful delete the download reports (-1, -1), the same as an account that
        // never saved.
        assertArrayEquals(new Object[] {-1, -1}, download());

        // Signed out of Facebook: the delete logs in first, then removes that user's save.
        upload();
        // Clears AccessToken's static s_current by reflection, so the process counts as signed out
        // of Facebook while the cloud save just uploaded remains.
        Field current = AccessToken.class.getDeclaredField("s_current");
        current.setAccessible(true);
        current.set(null, null);
        FunctionLibrary.deleteCloudData();
        // The delete opened the login screen; answering with the same account lets it remove that
        // account's save.
        answerLogin(activity, Activity.RESULT_OK, ACCOUNT);
        // No callback is awaited here, so idling lets the delete finish before the download checks
        // for (-1, -1).
        TestSupport.idle();
        assertArrayEquals(new Object[] {-1, -1}, download());
    }
}
