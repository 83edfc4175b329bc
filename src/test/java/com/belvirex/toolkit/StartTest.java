/*
 * Launches AppActivity under Robolectric and checks what start-up leaves behind. That covers which
 * helpers FunctionLibrary and the activity hold, which ad path the locale picks, whether Play
 * services are seen, and the first sign-in answer. It also checks that low memory and destroy
 * reach FunctionLibrary. Static flags and GoogleSignIn's remembered account outlive a launch, so
 * freshProcess resets them before and after each test.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class StartTest {
    /** A new process: the flags init only ever sets one way start afresh, nobody is signed in. */
    @Before
    @After
    public void freshProcess() throws Exception {
        FunctionLibrary.m_isRussian = false;
        FunctionLibrary.m_isGooglePlayServicesAvailable = true;
        FunctionLibrary.m_onLowMemory = false;
        // s_last is private and static, so it is cleared through reflection. setAccessible must
        // come first, or set throws IllegalAccessException.
        Field last = GoogleSignIn.class.getDeclaredField("s_last");
        last.setAccessible(true);
        last.set(null, null);
    }

    @Test
    public void startBuildsHelpersAndAnswersSignInCheck() {
        // This must run before launch, because availability is read during start-up;
        // playServicesMissing shows the flag ends up false without this package.
        TestSupport.installPlayServices();
        AppActivity activity = TestSupport.launch().get();

        assertNotNull(FunctionLibrary.m_gameservicesHelper);
        assertNotNull(FunctionLibrary.m_iapHelper);
        assertNotNull(FunctionLibrary.m_realtimeDatabaseLib);
        assertNotNull(activity.m_admobHelper);
        assertNull(activity.russianAdHelper);
        assertFalse(FunctionLibrary.m_isRussian);
        assertTrue(FunctionLibrary.m_isGooglePlayServicesAvailable);
        // The sign-in check answers asynchronously, so the test waits up to five seconds of
        // sleeps. With nobody signed in, exactly one failure and no success arrive.
        assertTrue(TestSupport.waitForCall("nativeOnAuthenticatedFailed"));
        assertEquals(1, ShadowFunctionLibrary.calls("nativeOnAuthenticatedFailed").size());
        assertTrue(ShadowFunctionLibrary.calls("nativeOnAuthenticatedSuc").isEmpty());
    }

    @Test
    public void playServicesMissing() {
        TestSupport.launch();
        assertFalse(FunctionLibrary.m_isGooglePlayServicesAvailable);
    }

    @Test
    public void adPathNeedsRussianLanguageAndCountry() throws Exception {
        // Both language and country must be Russian: English in Russia and Russian in Ukraine each
        // keep the AdMob helper and leave the Russian ad helper null.
        for (String qualifiers : new String[] {"en-rRU", "ru-rUA"}) {
            // The qualifiers are set before each launch so that the new activity starts with that
            // locale. The same activity class is then launched again for the next locale.
            RuntimeEnvironment.setQualifiers(qualifiers);
            AppActivity activity = TestSupport.launch().get();
            assertFalse(qualifiers, FunctionLibrary.m_isRussian);
            assertNotNull(qualifiers, activity.m_admobHelper);
            assertNull(qualifiers, activity.russianAdHelper);
        }
        RuntimeEnvironment.setQualifiers("ru-rRU");
        AppActivity activity = TestSupport.launch().get();
        assertTrue(FunctionLibrary.m_isRussian);
        assertNotNull(activity.russianAdHelper);
        assertNull(activity.m_admobHelper);
    }

    @Test
    public void deleteLocalDataClearsThePrefs() {
        AppActivity activity = TestSupport.launch().get();
        SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // commit writes synchronously, so both keys are in the file before deleteLocalData runs,
        // and an empty map afterwards means it removed them.
        prefs.edit().putInt("gold", 12).putString("stage", "3").commit();
        FunctionLibrary.deleteLocalData();
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void lifecycleReachesTheHelpers() {
        ActivityController<AppActivity> controller = TestSupport.launch();
        AppActivity activity = controller.get();

        activity.onLowMemory();
        assertTrue(FunctionLibrary.m_onLowMemory);

        // onActivityResult's forwarding is covered by PlayGamesTest's sign-in answers;
        // onResume/onPause reach only the banner's no-op pause/resume.
        controller.pause().stop().destroy();
        assertNull(FunctionLibrary.m_iapHelper);
        assertNull(FunctionLibrary.m_gameservicesHelper);
        assertNull(activity.m_admobHelper);
    }
}
