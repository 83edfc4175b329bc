/*
 * Checks the intents that FunctionLibrary's link calls start from AppActivity: a store page for
 * rating, choosers for sharing and email, and direct views for the privacy and terms pages. next
 * idles the main looper and takes the next started activity from Robolectric's record, and chosen
 * also unwraps a chooser to the intent it offers. m_isGooglePlayServicesAvailable is static and a
 * launch without Play Services turns it off, so freshProcess sets it to true before and after each
 * test.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class LinksTest {
    @Before
    @After
    public void freshProcess() {
        FunctionLibrary.m_isGooglePlayServicesAvailable = true;
    }

    private static Intent next(AppActivity activity) {
        TestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(AppActivity activity) {
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent the chooser wraps, which is the one the test inspects.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The first launch, without Play Services installed, turns the flag off, so rate uses the
     * market scheme; with Play Services installed and a relaunch, it opens the store's web page
     * instead.
     */
    @Test
    public void rateOpensStoreByPlayServices() {
        AppActivity activity = TestSupport.launch().get();
        String id = "details?id=" + activity.getPackageName();
        FunctionLibrary.rate();
        Intent market = next(activity);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://" + id, market.getDataString());

        TestSupport.installPlayServices();
        // The launch can only turn the flag off, so it is set to true again before the relaunch.
        FunctionLibrary.m_isGooglePlayServicesAvailable = true;
        activity = TestSupport.launch().get();
        FunctionLibrary.rate();
        assertEquals("https://play.google.com/store/apps/" + id, next(activity).getDataString());
    }

    @Test
    public void linksStartTheirIntents() {
        // share and sendEmail go through a chooser, while the privacy and terms calls start a view
        // intent directly.
        AppActivity activity = TestSupport.launch().get();

        FunctionLibrary.share();
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the store prefix is checked; the shared text around it can change freely.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        FunctionLibrary.sendEmail();
        Intent mail = chosen(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Block Puzzle", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        FunctionLibrary.showPrivacyPolicy();
        Intent privacy = next(activity);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.studio.example/PrivacyPolicy.html", privacy.getDataString());

        FunctionLibrary.showTermsOfService();
        assertEquals("https://www.studio.example/TermsOfUse.html", next(activity).getDataString());
    }
}
