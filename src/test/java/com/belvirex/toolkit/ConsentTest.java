package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.mbridge.msdk.MBridgeSDK;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.e1_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * Consent: the UMP check before ads and what it sends to the partner SDKs. The SDK start
 * counts as done, so no ad timers run; sendGDPRResult / sendUSCCAResult answer on their own threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFunctionLibrary.class)
public class ConsentTest {
    private static final Map<?, ?>[] PARTNERS = {AppLovinPrivacySettings.RECEIVED, e1_2.RECEIVED,
            MBridgeSDK.RECEIVED, MetaData.RECEIVED};

    @Before
    public void fresh() {
        FunctionLibrary.m_isRussian = false;
        FunctionLibrary.m_onLowMemory = false;
        FunctionLibrary.m_hasADInitialized = true;
        for (Map<?, ?> m : PARTNERS) m.clear();
    }

    @After
    public void leaveAFreshProcess() {
        FunctionLibrary.m_hasADInitialized = false;
    }

    private static boolean gdprSent(Object consent) {
        Object status = consent.equals(true) ? 1 : 0;
        return TestSupport.waitFor(() -> consent.equals(AppLovinPrivacySettings.RECEIVED.get("hasUserConsent"))
                && consent.equals(e1_2.RECEIVED.get("gdprStatus")) && status.equals(MBridgeSDK.RECEIVED.get("consentStatus"))
                && consent.equals(MetaData.RECEIVED.get("gdpr.consent")));
    }

    @Test
    public void outsideTheEeaUsPrivacyValuesReachThePartners() throws Exception {
        TestSupport.launch();
        FunctionLibrary.initializeAD(false);
        assertTrue(TestSupport.waitFor(() -> MetaData.RECEIVED.containsKey("privacy.consent")
                && AppLovinPrivacySettings.RECEIVED.containsKey("doNotSell")
                && MBridgeSDK.RECEIVED.containsKey("doNotTrackStatus") && e1_2.RECEIVED.containsKey("ccpaStatus")));
        assertEquals(true, AppLovinPrivacySettings.RECEIVED.get("doNotSell"));
        assertEquals(true, MBridgeSDK.RECEIVED.get("doNotTrackStatus"));
        assertEquals(false, e1_2.RECEIVED.get("ccpaStatus"));
        assertEquals(false, MetaData.RECEIVED.get("privacy.consent"));
        assertFalse(FunctionLibrary.isPrivacyOptionsRequired());

        FunctionLibrary.showPrivacyOptionsForm(); // not required: nothing is shown or sent
        Thread.sleep(200);
        TestSupport.idle();
        assertFalse(AppLovinPrivacySettings.RECEIVED.containsKey("hasUserConsent"));
        assertFalse(e1_2.RECEIVED.containsKey("gdprStatus"));
        assertFalse(MBridgeSDK.RECEIVED.containsKey("consentStatus"));
        assertFalse(MetaData.RECEIVED.containsKey("gdpr.consent"));
    }

    // The only test that runs the consent check in the EEA: the UMP stand-in keeps "obtained" for the
    // process, and a second EEA start-up would find the status unchanged and send nothing.
    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaGdprConsentReachesThePartnersAndThePrivacyFormSendsItAgain() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.launch().get());
        // The user closes the first form without a choice: nothing is sent, and the next start-up asks again.
        h1.e.closeNextFormWithoutChoice = true;
        FunctionLibrary.initializeAD(false);
        assertTrue(TestSupport.waitFor(() -> !h1.e.closeNextFormWithoutChoice));
        Thread.sleep(200);
        assertFalse(AppLovinPrivacySettings.RECEIVED.containsKey("hasUserConsent"));
        FunctionLibrary.initializeAD(false);
        // The consent form is shown and accepted: every purpose consented.
        assertTrue(gdprSent(true));
        assertTrue(FunctionLibrary.isPrivacyOptionsRequired());
        assertFalse(AppLovinPrivacySettings.RECEIVED.containsKey("doNotSell"));

        // The user withdraws purpose 1. A start-up check with unchanged consent status sends nothing;
        // the privacy options form's dismissal sends the new value.
        prefs.edit().putString("IABTCF_PurposeConsents", "0111111111").commit();
        FunctionLibrary.initializeAD(false);
        assertTrue(TestSupport.waitFor(() -> ShadowLog.getLogsForTag("UMP").stream()
                .filter(l -> l.msg.startsWith("country")).count() == 3));
        Thread.sleep(200);
        assertEquals(true, AppLovinPrivacySettings.RECEIVED.get("hasUserConsent"));
        FunctionLibrary.showPrivacyOptionsForm();
        assertTrue(gdprSent(false));
    }

    @Test
    public void purposeConsentsNeedPurposes1To4And7And9And10() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.launch().get());
        LDAdHelperGoogleUMP ump = LDAdHelperGoogleUMP.sharedInstance();
        assertTrue("no TCF string", ump.getIsUserPurposeConsents());
        String[] cases = {"1111111111=true", "1111001011=true", "1111111=true", "111111=false",
                "0111111111=false", "1011111111=false", "1101111111=false", "1110111111=false",
                "1111110111=false", "111111110=false", "1111111110=false"};
        for (String c : cases) {
            String[] p = c.split("=");
            prefs.edit().putString("IABTCF_PurposeConsents", p[0]).commit();
            assertEquals(p[0], Boolean.parseBoolean(p[1]), ump.getIsUserPurposeConsents());
        }
    }
}
