/*
 * Connects a Cocos2d-x game's native code to Android services through static methods: ads and
 * consent, remote config, analytics and attribution, leaderboards, cloud saves, purchases and
 * realtime match data. init must run first with the activity, because it stores the weak activity
 * reference, sets up remote config, chooses the ad helper by locale and creates the IAP,
 * game-services and database helpers that most later calls null-check. Requests from the game are
 * mostly posted to the UI thread, and results are posted to the GL thread, where they reach the
 * native methods declared at the end. All state lives in static fields, so every caller shares one
 * activity reference, one set of helpers and one set of flags. Ads start in three steps:
 * initializeAD applies the device and memory checks, initializeAD_ gathers consent through
 * LDAdHelperGoogleUMP, and initializeADTrue_ starts the SDKs once.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.a_2;
import com.belvirex.toolkit.model.MatchItemData;
import com.belvirex.toolkit.model.RankItemData;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.e1_2;

import h1.b_2;
import h1.d_2;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

import x2.j_2;

public class FunctionLibrary {
    /**
     * Set as soon as initializeADTrue_ starts and never cleared, so the ad SDKs start at most once
     * per process, even after onDestroy and a later init with a new activity.
     */
    public static boolean m_hasADInitialized = false;
    /**
     * Built only by the first init that finds it null. While it is null, every getRemote* call
     * returns its default and fetchRemoteConfig returns early.
     */
    public static a_2 m_firebaseRemoteConfig = null;
    public static FirebaseAnalytics m_firebaseAnalytics = null;
    /**
     * Held weakly so these static fields do not keep a destroyed activity alive. It is read only
     * through getAppActivity, which also treats a finishing activity as absent.
     */
    public static WeakReference<AppActivity> m_activity = null;
    public static GameServicesHelper m_gameservicesHelper = null;
    public static IAPHelper m_iapHelper = null;
    public static GameSaveHelper m_gameSaveHelper = null;
    public static RealtimeDatabaseLibrary m_realtimeDatabaseLib = null;

    /**
     * Starts true, and init can only turn it false, never back to true. While it is false, the
     * leaderboard calls return early and rate opens the market scheme link instead of the web
     * link.
     */
    public static boolean m_isGooglePlayServicesAvailable = true;
    public static boolean m_remoteConfigFetched = false;

    /**
     * True only when the first configured locale has country exactly "RU" and language exactly
     * "ru". For example, ru_RU gives true, while ru_UA or en_RU give false. Every ad call routes
     * to RussianAdHelper or AdmobHelper based on this flag.
     */
    public static boolean m_isRussian = false;
    /**
     * When true, initializeAD delays or skips ad start-up, and goOnline waits eight seconds before
     * the first database connect.
     */
    public static boolean m_onLowMemory = false;

    /**
     * Keeps a second consent check from starting while one is in progress. It is set in
     * initializeAD_ and cleared by the consent listener.
     */
    private static boolean m_bUMPLoading = false;
    /**
     * Allows only one privacy options form at a time. It is set before the form is posted and
     * cleared when the form is dismissed.
     */
    private static boolean m_bUMPPrivacyOptionsShowing = false;

    public static boolean m_hasCupMatchSetPersistence = false;
    public static boolean m_hasClassicMatchSetPersistence = false;

    public static void init(AppActivity activity)
    {
        // With a null activity, the reference and analytics keep their earlier values. The later
        // steps still run, and their exceptions are caught.
        if(activity != null) {
            try {
                m_activity = new WeakReference<AppActivity>(activity);
                m_firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            }
            catch (Exception e) {
                // If analytics setup throws, the activity reference is dropped too. getAppActivity
                // then returns null, so every call that needs the activity does nothing.
                m_activity = null;
            }
        }

        try {
            // Any status other than 0 (ConnectionResult.SUCCESS) marks Play services unavailable.
            // A thrown exception has the same effect.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != 0) {
                m_isGooglePlayServicesAvailable = false;
            }
        }
        catch (Exception e) {
            m_isGooglePlayServicesAvailable = false;
        }

        try {
            String strCountry = "";
            String strLanguage = "";

            // LocaleList exists from API 24, and its entry 0 is the user's first preferred locale.
            // Older devices fall back to the single Configuration.locale.
            if(Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = activity.getResources().getConfiguration().getLocales();
                strCountry = localeList.get(0).getCountry();
                strLanguage = localeList.get(0).getLanguage();
            } else {
                Locale curLocale = activity.getResources().getConfiguration().locale;
                strCountry = curLocale.getCountry();
                strLanguage = curLocale.getLanguage();
            }

            // Both comparisons are exact and case-sensitive, so a device set to a language other
            // than Russian inside Russia stays false.
            if(strCountry.equals("RU") && strLanguage.equals("ru")) {
                m_isRussian = true;
            }
        } catch (Exception e) {
            // This also covers a null activity, where getResources throws, so m_isRussian stays
            // false in that case.
            m_isRussian = false;
        }

        try {
            // Only the first init builds the instance and starts ResetTaichitTask. Later init
            // calls keep the existing instance and skip both steps.
            if (m_firebaseRemoteConfig == null) {
                m_firebaseRemoteConfig = a_2.l();
                m_firebaseRemoteConfig.v(new j_2.b_2().d(3600).c());
                m_firebaseRemoteConfig.x(R.xml.remote_config_defaults);
                new ResetTaichitTask().execute();
            }
        }
        catch (Exception e) {
            // A failed setup leaves the field null. The getRemote* defaults then apply, and the
            // next init call tries the setup again.
            m_firebaseRemoteConfig = null;
        }

        // Recreated on every init call, replacing any earlier helper, even when activity is null.
        m_gameservicesHelper = new GameServicesHelper();

        // Only the helper for the detected locale is created on the activity, and the other field
        // is left untouched. With a null activity, neither is created.
        if(activity != null){
            if(m_isRussian) {
                activity.russianAdHelper = new RussianAdHelper();
            } else {
                activity.m_admobHelper = new AdmobHelper();
            }
        }

        // Both helpers are recreated on every init call. After onDestroy nulls m_iapHelper, only
        // another init brings it back.
        m_iapHelper = new IAPHelper();
        m_realtimeDatabaseLib = new RealtimeDatabaseLibrary();
    }

    public static AppActivity getAppActivity() {
        // The result is null when init never stored an activity, when the activity has been
        // garbage collected or when it is finishing. Every caller treats null as a reason to skip
        // its work.
        AppActivity appActivity = null;

        try {
            if(m_activity != null) {
                appActivity = m_activity.get();

                if(appActivity != null && appActivity.isFinishing()) {
                    appActivity = null;
                }
            }
        } catch (Exception | Error e) {
            appActivity = null;
        }

        return appActivity;
    }

    public static boolean isMainThread(){
        boolean bMain = false;
        // Decides only by the current thread's name, so any thread named "main" counts as the main
        // thread.
        String strThreadName = Thread.currentThread().getName();
        if(strThreadName != null){
            bMain = strThreadName.equals("main");
        }
        return bMain;
    }

    /**
     * The runnable is dropped silently when there is no live activity or r is null, and nothing is
     * queued for later. Activity.runOnUiThread runs r at once when the caller is already on the UI
     * thread and posts it otherwise.
     */
    public static void runOnUiThread(Runnable r){
        try {
            Activity activity = getAppActivity();
            if(activity != null && r != null){
                activity.runOnUiThread(r);
            }
        } catch (Exception | Error e) {
        }
    }

    public static void runOnGLThread(Runnable r){
        try {
            // AppActivity is a Cocos2dxActivity, so the same lookup is used. As on the UI-thread
            // path, the runnable is dropped when no activity is alive.
            Cocos2dxActivity activity = getAppActivity();
            if(activity != null && r != null){
                activity.runOnGLThread(r);
            }
        } catch (Exception | Error e) {
        }
    }

    public static void loginGameServicesManual(){
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The null check runs inside the runnable, because onDestroy can null the helper
                // between posting and running.
                if(m_gameservicesHelper != null){
                    m_gameservicesHelper.loginGameServicesManual();
                }
            }
        });
    }

    public static void signWithGoogle()
    {
        Activity activity  = getAppActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created lazily on the UI thread and then shared with signWithFacebook,
                // deleteCloudData and the sync calls. It is created once and reused afterwards.
                if(m_gameSaveHelper == null){
                    m_gameSaveHelper = new GameSaveHelper();
                }
                m_gameSaveHelper.signWithGoogle();
            }
        });
    }

    public static void signWithFacebook()
    {
        Activity activity  = getAppActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_gameSaveHelper == null){
                    m_gameSaveHelper = new GameSaveHelper();
                }
                m_gameSaveHelper.signWithFacebook();
            }
        });
    }

    public static void deleteLocalData()
    {
        try {
            Context context = getAppActivity();
            if(context == null){
                return;
            }

            // Clears every key in Cocos2dxPrefsFile. apply changes the in-memory preferences at
            // once and writes the file in the background. The game receives no result, and
            // failures are swallowed.
            SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.apply();
        }catch (Exception e){
        }
    }

    public static void deleteCloudData()
    {
        // Every failure path here reports onDeleteCloudDataFailed. Success is left to
        // GameSaveHelper.deleteGoogleSave, and onDeleteCloudDataSuc is not called from this
        // method.
        try {
            Context context = getAppActivity();
            if (context == null) {
                onDeleteCloudDataFailed();
                return;
            }

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network that is still connecting counts as connected. Having no active network at
            // all sends the failure callback.
            boolean bConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if(bConnected) {
                if(m_gameSaveHelper == null){
                    // Unlike the sign-in methods, this creates the helper on the calling thread.
                    m_gameSaveHelper = new GameSaveHelper();
                }
                m_gameSaveHelper.deleteGoogleSave();
            } else {
                onDeleteCloudDataFailed();
            }
        } catch (Exception e) {
            onDeleteCloudDataFailed();
        }
    }

    public static void useCloudData()
    {
        // Does nothing until a sign-in or cloud delete call has created m_gameSaveHelper. The
        // upload methods below follow the same rule.
        if(m_gameSaveHelper != null){
            m_gameSaveHelper.useCloudData();
        }
    }

    public static void uploadLocalDataWithGoogle()
    {
        if(m_gameSaveHelper != null){
            m_gameSaveHelper.uploadLocalDataWithGoogle();
        }
    }

    public static void uploadLocalDataWithFacebook()
    {
        if(m_gameSaveHelper != null){
            m_gameSaveHelper.uploadLocalDataWithFacebook();
        }
    }

    public static void loadCenteredScores(final int nMode, final int nLevelRank)
    {
        // Returns without any callback when Play services are unavailable, so the game never
        // receives onLoadCenteredScores for this request.
        if(!m_isGooglePlayServicesAvailable) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The task is created and started on the UI thread, and nMode and nLevelRank are
                // boxed as Integer arguments.
                new LoadCenteredScoresTask().execute(nMode, nLevelRank);
            }
        });
    }

    public static void loadCenteredScoresInTask(int nMode, int nLevelRank)
    {
        // Calls the helper directly on the current thread, without the Play-services check or the
        // UI-thread hop of loadCenteredScores.
        if(m_gameservicesHelper != null){
            m_gameservicesHelper.loadCenteredScores(nMode, nLevelRank);
        }
    }

    public static void loadMoreScores(final int nMode, final int nLevelRank, final int nDirection)
    {
        if(!m_isGooglePlayServicesAvailable){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // nDirection is passed through unchanged, and the game-services helper decides
                // what its values mean.
                new LoadMoreScoresTask().execute(nMode, nLevelRank, nDirection);
            }
        });
    }

    public static void loadMoreScoresInTask(int nMode, int nLevelRank, int nDirection)
    {
        // Calls the helper directly on the current thread, like loadCenteredScoresInTask.
        if(m_gameservicesHelper != null){
            m_gameservicesHelper.loadMoreScores(nMode, nLevelRank, nDirection);
        }
    }

    public static void loadMyScore(final int nMode, final int nLevelRank)
    {
        if(!m_isGooglePlayServicesAvailable){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like the other score loads, this returns with no callback when Play services are
                // unavailable.
                new LoadMyScoreTask().execute(nMode, nLevelRank);
            }
        });

    }

    public static void loadMyScoreInTask(int nMode, int nLevelRank)
    {
        if(m_gameservicesHelper != null) {
            m_gameservicesHelper.loadMyScore(nMode, nLevelRank);
        }
    }

    public static void submitScore(final int nMode, final int nScore)
    {
        if(!m_isGooglePlayServicesAvailable) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the score loads, submission calls the helper directly on the UI thread,
                // without a task.
                if(m_gameservicesHelper != null)
                {
                    m_gameservicesHelper.submitScore(nMode, nScore);
                }
            }
        });
    }

    public static void preLoadSP()
    {
    }

    public static void rate(){
        final AppActivity activity = getAppActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    String appPackageName = activity.getPackageName();

                    // With Play services available, the store's https details page is opened;
                    // otherwise, the market scheme link is opened. Both links use the app's own
                    // package name.
                    if(m_isGooglePlayServicesAvailable) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    } else {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    }
                } catch (android.content.ActivityNotFoundException anfe) {
                } catch (Exception e){
                }
            }
        });
    }

    public static void share() {
        final AppActivity activity = getAppActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    // The message and the store link are fixed strings. The package id in the link
                    // is written out and not taken from getPackageName, unlike rate.
                    String message = "I'm Playing Block Puzzle, Free Download and Play it Now.";
                    message +=" \nhttps://play.google.com/store/apps/details?id=blockpuzzle.new1010.jewelgames.puzzlegames";
                    i.putExtra(Intent.EXTRA_TEXT, message);
                    i.setType("text/plain");
                    // A null chooser title lets the system use its default title.
                    final Intent chooser = Intent.createChooser(i, null);
                    activity.startActivity(chooser);
                }catch (Exception e){
                }
            }
        });
    }

    public static void sendEmail() {
        final AppActivity activity = getAppActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse("mailto:support@studio.example");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Block Puzzle");
                    // The body carries the device model and OS release, for example "(X1, 13)" on
                    // a device with model X1 running Android 13.
                    String strVersion = android.os.Build.MODEL + ", " + android.os.Build.VERSION.RELEASE;
                    String strText = "(" + strVersion + ")";
                    intent.putExtra(Intent.EXTRA_TEXT, strText);
                    // The chooser title is empty. If no mail app can take the intent, the
                    // exception is swallowed and nothing is shown.
                    activity.startActivity(Intent.createChooser(intent, ""));
                } catch(Exception e){
                }
            }
        });
    }

    public static void showPrivacyPolicy() {
        final AppActivity activity = getAppActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The policy page opens in any app that handles the link. When none does, the
                    // exception is swallowed.
                    String strUrl = "https://www.studio.example/PrivacyPolicy.html";
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
                } catch (Exception e) {
                }
            }
        });
    }

    public static void showTermsOfService() {
        final AppActivity activity = getAppActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Like the privacy policy, a missing handler app leaves this as a silent
                    // no-op.
                    String strUrl = "https://www.studio.example/TermsOfUse.html";
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
                } catch (Exception e) {
                }
            }
        });
    }

    // Device models on which ads are not initialized at all
    public static boolean limitAds() {
        boolean bLimit = false;

        try {
            String strModel = Build.MODEL;
            // Each entry must equal Build.MODEL exactly, with matching case. For example, "moto
            // e(7)" matches but "Moto E(7)" does not.
            List<String> listModel = Arrays.asList(
                    "Lenovo TB-X306F",
                    "LM-X120",
                    "moto e5 play",
                    "RMX2185",
                    "Lenovo TB-8505F",
                    "Redmi Go",
                    "Nokia 2.3",
                    "SH-01L",
                    "moto e(7)",
                    "Lenovo K12",
                    "moto e(7) power",
                    "Lenovo TB-X306X",
                    "vivo 1929",
                    "moto g pure",
                    "F-02L"
            );

            // A linear scan stops at the first match. The list is rebuilt on every call.
            for (int i = 0; i < listModel.size(); ++i) {
                if (listModel.get(i).equals(strModel)) {
                    bLimit = true;
                    break;
                }
            }
        }
        catch (Exception | Error e) {
            // On any failure, the device is treated as not limited, so ad start-up goes ahead.
            bLimit = false;
        }

        return bLimit;
    }

    // Device models on which ads are skipped when memory is low
    public static  boolean liteAds() {
        boolean bLiteAds = false;

        try {
            String strModel = Build.MODEL;
            // Many entries repeat limitAds. initializeAD checks limitAds first, so those repeated
            // models never reach this check.
            List<String> listModel = Arrays.asList(
                    "Lenovo TB-8505F",
                    "5033EP",
                    "5033MP",
                    "Nokia 2.3",
                    "Lenovo TB-X306F",
                    "Nokia 2.4",
                    "LM-X120",
                    "RMX2185",
                    "moto e5 play",
                    "Redmi Go",
                    "Lenovo TB-X306X",
                    "moto e(7)",
                    "Lenovo K12",
                    "moto e(7) power",
                    "SH-01L",
                    "vivo 2015",
                    "vivo 1929",
                    "vivo 2015_21",
                    "SH-01K",
                    "moto g pure",
                    "Moto G (5S)",
                    "F-02L",
                    "vivo 1724",
                    "vivo 1904",
                    "RMX3063",
                    "TECNO KC8",
                    "LM-K410",
                    "SHV43",
                    "RMX1911",
                    "SHV48",
                    "Moto G (5)",
                    "Moto G (5S) Plus",
                    "moto g play (2021)",
                    "moto g play (XT2093DL)",
                    "RMX1811",
                    "Nokia G10",
                    "moto e6 play",
                    "Mi A2",
                    "LM-X520",
                    "Lenovo TB-X505F",
                    "moto g(6) play",
                    "KYV48",
                    "S5-SH",
                    "moto e5",
                    "moto g(8) play",
                    "motorola one macro",
                    "RMX3201",
                    "V2026",
                    "V2026_21",
                    "V2042",
                    "vivo 1727",
                    "Redmi 7",
                    "Redmi Y3",
                    "ZTE Blade L210",
                    "ZTE Blade L210RU"
            );

            // Uses the same exact, case-sensitive comparison with Build.MODEL as limitAds.
            for (int i = 0; i < listModel.size(); ++i) {
                if (listModel.get(i).equals(strModel)) {
                    bLiteAds = true;
                    break;
                }
            }
        } catch (Exception | Error e) {
            // On any failure, the device is treated as normal, so low memory only delays ads and
            // does not skip them.
            bLiteAds = false;
        }

        return bLiteAds;
    }

    public static void initializeAD(boolean adRemoved)
    {
        // With no live activity, nothing happens, and not even the ad-removed flag is stored.
        AppActivity activity = getAppActivity();
        if (activity != null) {
            if (m_isRussian) {
                if(activity.russianAdHelper != null) {
                    activity.russianAdHelper.setAdRemoved(adRemoved);
                }

                // In the Russian path, the device list and the low-memory flag are not checked, so
                // RussianAdInitializer runs on every device.
                RussianAdInitializer.getInstance().initialize();
            } else {
                // The ad-removed flag and the ad size are applied before the device checks, so
                // limited devices get them as well.
                if(activity.m_admobHelper != null) {
                    activity.m_admobHelper.setAdRemoved(adRemoved);
                    activity.m_admobHelper.initAdSize();
                }

                // Devices in the limit list skip consent gathering and SDK start-up entirely.
                if(limitAds()) {
                    return;
                }

                // Three cases: low memory on a liteAds model skips ads, low memory on any other
                // model starts them after 5000 ms on a Timer thread, and normal memory starts them
                // now on the calling thread.
                if (m_onLowMemory) {
                    if (liteAds()) {
                        return;
                    } else {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                initializeAD_();
                            }
                        }, 5000);
                    }
                } else {
                    initializeAD_();
                }
            }
        }
    }

    public static void fetchRemoteConfig()
    {
        final AppActivity activity = getAppActivity();
        if(activity == null){
            return;
        }

        if(m_firebaseRemoteConfig == null){
            return;
        }

        try {
            // The listener is tied to the activity, so the Tasks API removes it when the activity
            // stops. A fetch that finishes after that never sets the flag.
            m_firebaseRemoteConfig.i().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // Only a successful task sets the flag. Nothing resets it, so once it is true
                    // it stays true.
                    if (task.isSuccessful()) {
                        m_remoteConfigFetched = true;
                    }
                }
            });
        }catch (Exception e) {
        }
    }

    public static boolean getIsRemoteConfigFetched()
    {
        // The game polls this flag, because no native callback reports when a fetch completes.
        return m_remoteConfigFetched;
    }

    public static boolean getRemoteBool(@NonNull String strKey)
    {
        // Returns false when remote config could not be set up.
        boolean bRet = false;

        if(m_firebaseRemoteConfig != null){
            bRet = m_firebaseRemoteConfig.j(strKey);
        }

        return bRet;
    }

    public static int getRemoteInt(@NonNull String strKey)
    {
        int nRet = 0;

        if(m_firebaseRemoteConfig != null){
            // The value is narrowed to int by a cast. When remote config is missing, the result is
            // 0.
            nRet = (int)m_firebaseRemoteConfig.n(strKey);
        }

        return nRet;
    }

    public static int getRemoteInt(@NonNull String strKey, int defaultValue)
    {
        // defaultValue is returned only when m_firebaseRemoteConfig is null. Otherwise, the value
        // read through it is returned after the int cast.
        int nRet = defaultValue;

        if(m_firebaseRemoteConfig != null){
            nRet = (int)m_firebaseRemoteConfig.n(strKey);
        }

        return nRet;
    }

    public static double getRemoteDouble(@NonNull String strKey)
    {
        // Returns 0.0 when remote config could not be set up.
        double fRet = 0.0;

        if(m_firebaseRemoteConfig != null){
            fRet = m_firebaseRemoteConfig.k(strKey);
        }

        return  fRet;
    }

    public static void purchase(@NonNull String sku)
    {
        // Ignored when init has not run or onDestroy has cleared the helper. Otherwise, it runs on
        // the caller's thread.
        if(m_iapHelper != null){
            m_iapHelper.purchase(sku);
        }
    }

    public static void removeBanner() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The locale flag is read when the runnable runs. The Russian helper uses its
                    // removeBannerByIAP variant.
                    if (m_isRussian) {
                        if(activity.russianAdHelper != null) {
                            activity.russianAdHelper.removeBannerByIAP();
                        }
                    } else {
                        if(activity.m_admobHelper != null) {
                            activity.m_admobHelper.removeBanner();
                        }
                    }
                }
            });
        }
    }

    public static void setBannerVisible(boolean bVisible) {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_isRussian) {
                        if(activity.russianAdHelper != null) {
                            // bVisible is captured by the runnable and applied on the UI thread to
                            // whichever helper matches the locale.
                            activity.russianAdHelper.setBannerVisible(bVisible);
                        }
                    } else {
                        if(activity.m_admobHelper != null) {
                            activity.m_admobHelper.setBannerVisible(bVisible);
                        }
                    }
                }
            });
        }
    }

    public static int getBannerHeight() {
        // Read on the calling thread, not the UI thread. The result is 0 when the activity or the
        // matching helper is missing.
        int nHeight = 0;
        AppActivity activity = getAppActivity();
        if (activity != null) {
            if (m_isRussian) {
                if(activity.russianAdHelper != null) {
                    nHeight = activity.russianAdHelper.getBannerHeight();
                }
            } else {
                if(activity.m_admobHelper != null) {
                    nHeight = activity.m_admobHelper.getBannerHeight();
                }
            }
        }
        return nHeight;
    }

    public static RussianAdHelper getRussianAdHelper() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            // Normally non-null only when m_isRussian is true, because init creates this helper
            // only in that case.
            if(activity.russianAdHelper != null) {
                return activity.russianAdHelper;
            }
        }
        return null;
    }

    /**
     * Created by the first initializeAD_ call and reused for every later consent check.
     */
    private static LDAdHelperGoogleUMP.CheckGatherConsentCompleteListener m_UMPGatherConsentCompleteListener = null;

    private static void initializeAD_() {
        try {
            // A second call while consent gathering is in progress returns at once. The running
            // check's listener will start the SDKs.
            if (m_bUMPLoading) {
                return;
            }

            // Set before the listener exists and before the consent request, so overlapping calls
            // cannot both start a request.
            m_bUMPLoading = true;

            if (m_UMPGatherConsentCompleteListener == null) {
                m_UMPGatherConsentCompleteListener = new LDAdHelperGoogleUMP.CheckGatherConsentCompleteListener() {
                    @Override
                    public void consentGatheringComplete(@Nullable d_2 consentError) {
                        // When consent gathering reports an error, the SDKs still start on a new
                        // thread, but no GDPR or CCPA values are sent to the networks.
                        if (consentError != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initializeADTrue_();
                                }
                            }).start();
                        } else {
                            LDAdHelperGoogleUMP.sharedInstance().getIsUserPurposeConsents();
                            // After a successful gathering that still does not allow ad requests,
                            // nothing starts and nothing is sent. A later initializeAD call can
                            // try again once the flag below is cleared.
                            if (LDAdHelperGoogleUMP.sharedInstance().canRequestAds()) {
                                sendGDPRResult(true);
                                sendUSCCAResult();
                                // Started on a new thread rather than the listener's thread. The
                                // synchronized initializeADTrue_ keeps this start one-time.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initializeADTrue_();
                                    }
                                }).start();
                            }
                        }

                        // Cleared for both outcomes, so a later initializeAD call can run the
                        // consent check again.
                        m_bUMPLoading = false;
                    }
                };
            }

            // The shared listener is passed on every call. Its result arrives later through
            // consentGatheringComplete.
            LDAdHelperGoogleUMP.sharedInstance().checkGatherConsent(m_UMPGatherConsentCompleteListener);

            // This is checked right after the request, so consent kept from an earlier session
            // starts the SDKs at once. The listener's later call then finds m_hasADInitialized set
            // and returns.
            if(LDAdHelperGoogleUMP.sharedInstance().canRequestAds()) {
                initializeADTrue_();
            }
        } catch (Exception | Error e) {
        }
    }

    public static boolean isPrivacyOptionsRequired() {
        return LDAdHelperGoogleUMP.sharedInstance().isPrivacyOptionsRequired();
    }

    public static void showPrivacyOptionsForm() {
        // When no privacy options are required, no form is shown.
        if (!LDAdHelperGoogleUMP.sharedInstance().isPrivacyOptionsRequired()) {
            return;
        }

        // A form that is already showing blocks further calls until it is dismissed.
        if (m_bUMPPrivacyOptionsShowing) {
            return;
        }

        AppActivity activity = getAppActivity();
        if (activity != null) {
            // Set on the calling thread before posting, so a second call that arrives before the
            // form appears is blocked too.
            m_bUMPPrivacyOptionsShowing = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LDAdHelperGoogleUMP.sharedInstance().showPrivacyOptionsForm(activity, new b_2.a_2() {
                        @Override
                        public void onConsentFormDismissed(@Nullable d_2 consentError) {
                            m_bUMPPrivacyOptionsShowing = false;
                            // Only a dismissal without error forwards the new choice. isInit is
                            // false here, so sendGDPRResult does not skip an unchanged status.
                            if (consentError == null) {
                                sendGDPRResult(false);
                            }
                        }
                    });
                }
            });
        }
    }

    public static void sendGDPRResult(boolean isInit)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With isInit true, the push is skipped when the last consent status equals
                    // the current one. For example, on start-up with an unchanged status it
                    // returns, but after the options form it always proceeds.
                    if (LDAdHelperGoogleUMP.sharedInstance().getLastConsentStatus()
                            == LDAdHelperGoogleUMP.sharedInstance().getConsentStatus() && isInit) {
                        return;
                    }

                    // The GDPR values are sent only when privacy options are required.
                    // sendUSCCAResult covers the other case, so exactly one of the two proceeds
                    // for a given consent state.
                    if(!LDAdHelperGoogleUMP.sharedInstance().isPrivacyOptionsRequired()) {
                        return;
                    }

                    AppActivity activity = getAppActivity();
                    if(activity == null) {
                        return;
                    }

                    // One consent flag is sent to every network: AppLovin, e1_2.setGDPRStatus,
                    // MBridge and the Unity "gdpr.consent" metadata key.
                    boolean bConsent = LDAdHelperGoogleUMP.sharedInstance().getIsUserPurposeConsents();
                    AppLovinPrivacySettings.setHasUserConsent(bConsent, activity);

                    e1_2.setGDPRStatus(bConsent, null);

                    MBridgeSDK mbridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
                    if(mbridgeSDK != null){
                        // MBridge takes consent as an int: 1 when the user consented, 0 otherwise.
                        mbridgeSDK.setConsentStatus(activity, bConsent ? 1 : 0);
                    }

                    MetaData metaData = new MetaData(activity);
                    metaData.set("gdpr.consent", bConsent);
                    // Values set on MetaData take effect only when commit stores them.
                    metaData.commit();
                } catch (Exception | Error e) {
                }
            }
        }).start();
    }

    public static void sendUSCCAResult()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This returns in the GDPR case. Otherwise, every network gets fixed opt-out
                // values, and no user choice is read.
                if (LDAdHelperGoogleUMP.sharedInstance().isPrivacyOptionsRequired()) {
                    return;
                }

                try {
                    AppActivity activity = getAppActivity();
                    if(activity == null) {
                        return;
                    }

                    // AppLovin gets do-not-sell true, MBridge gets do-not-track true,
                    // e1_2.setCCPAStatus gets false, and Unity gets "privacy.consent" false.
                    AppLovinPrivacySettings.setDoNotSell(true, activity);

                    MBridgeSDK mbridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
                    if(mbridgeSDK != null){
                        mbridgeSDK.setDoNotTrackStatus(true);
                    }

                    e1_2.setCCPAStatus(false);

                    MetaData metaData = new MetaData(activity);
                    metaData.set("privacy.consent", false);
                    metaData.commit();
                }
                catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Runs at most once, also when two threads call it together. m_hasADInitialized is set before
     * the try block, so a failure during SDK start-up is never retried by later calls.
     */
    private static synchronized void initializeADTrue_() {
        if(m_hasADInitialized) {
            return;
        }

        m_hasADInitialized = true;

        try {
            Activity activity = getAppActivity();
            if(activity != null) {
                Application application = activity.getApplication();
                if(application != null) {
                    // Smaato starts before MobileAds, with INFO logging and setHttpsOnly(false),
                    // and only when getApplication returns non-null. MobileAds starts either way.
                    Config smaatoConfig = Config.builder()
                            .setLogLevel(LogLevel.INFO)
                            .setHttpsOnly(false)
                            .build();
                    SmaatoSdk.init(application, smaatoConfig, "YOUR_SMAATO_PUBLISHER_ID");
                }

                // The completion callback reaches AdmobHelper through
                // onAdmobInitializationComplete. This path is reached only for non-Russian
                // locales.
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        onAdmobInitializationComplete();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public static void initializeIAP() {
        if(m_iapHelper != null) {
            // init does not connect the helper, so the game must call this after init before
            // purchases can go through.
            m_iapHelper.connect();
        }
    }

    public static boolean isInterstitialAdLoaded() {
        // Read on the caller's thread. The result is false when the activity or the matching
        // helper is missing.
        boolean bLoaded = false;
        AppActivity activity = getAppActivity();
        if(activity != null) {
            if(m_isRussian) {
                if(activity.russianAdHelper != null) {
                    bLoaded = activity.russianAdHelper.isInterstitialAdLoaded();
                }
            } else {
                if(activity.m_admobHelper != null) {
                    bLoaded = activity.m_admobHelper.isInterstitialAdLoaded();
                }
            }
        }
        return bLoaded;
    }

    public static boolean isRewardedAdLoaded() {
        // Uses the same routing and defaults as isInterstitialAdLoaded, but for the rewarded ad.
        boolean bLoaded = false;
        AppActivity activity = getAppActivity();
        if(activity != null) {
            if(m_isRussian) {
                if(activity.russianAdHelper != null) {
                    bLoaded = activity.russianAdHelper.isRewardedAdLoaded();
                }
            } else {
                if(activity.m_admobHelper != null) {
                    bLoaded = activity.m_admobHelper.isRewardedAdLoaded();
                }
            }
        }
        return bLoaded;
    }

    public static void showInterstitialAd(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up again inside the runnable, because it can finish
                // between posting and running.
                AppActivity activity = getAppActivity();
                if(activity != null) {
                    if(m_isRussian) {
                        if(activity.russianAdHelper != null) {
                            activity.russianAdHelper.showInterstitialAd();
                        }
                    } else {
                        if(activity.m_admobHelper != null) {
                            activity.m_admobHelper.showInterstitialAd();
                        }
                    }
                }
            }
        });
    }

    // Delay is given in milliseconds
    public static void delayLoadInterstitialAd(long delaytime){
        // Each call creates its own Timer, cancelled once it fires so its thread ends. The load is
        // posted to the UI thread and dropped if no activity is alive at that moment.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity activity = getAppActivity();
                        if(activity != null) {
                            if(m_isRussian) {
                                if(activity.russianAdHelper != null) {
                                    activity.russianAdHelper.loadInterstitialAd();
                                }
                            } else {
                                if(activity.m_admobHelper != null) {
                                    activity.m_admobHelper.loadInterstitialAd();
                                }
                            }
                        }
                    }
                });
            }
        }, delaytime);
    }

    // Delay is given in milliseconds
    public static void delayLoadRewardedAd(long delaytime){
        // Uses the same timer pattern as delayLoadInterstitialAd, ending in loadRewardedAd. A
        // delay of 0 runs the task as soon as the timer thread picks it up, and a negative delay
        // makes Timer.schedule throw IllegalArgumentException to the caller.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside run lets this run finish and then ends the timer's
                // thread.
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity activity = getAppActivity();
                        if(activity != null) {
                            if(m_isRussian) {
                                if(activity.russianAdHelper != null) {
                                    activity.russianAdHelper.loadRewardedAd();
                                }
                            } else {
                                if(activity.m_admobHelper != null) {
                                    activity.m_admobHelper.loadRewardedAd();
                                }
                            }
                        }
                    }
                });
            }
        }, delaytime);
    }

    public static void showRewardedAd(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Routed by locale at run time, and skipped when the activity or the matching
                // helper is missing.
                AppActivity activity = getAppActivity();
                if(activity != null) {
                    if(m_isRussian) {
                        if(activity.russianAdHelper != null) {
                            activity.russianAdHelper.showRewardedAd();
                        }
                    } else {
                        if(activity.m_admobHelper != null) {
                            activity.m_admobHelper.showRewardedAd();
                        }
                    }
                }
            }
        });
    }

    public static void logEvent(@NonNull String strEvent)
    {
        if(m_firebaseAnalytics == null) {
            return;
        }

        try {
            // The event name is passed with an empty Bundle, so no parameters are attached.
            Bundle eventbundle = new Bundle();
            m_firebaseAnalytics.a(strEvent, eventbundle);
        } catch (Exception | Error e) {
        }
    }

    public static void logEventSS(@NonNull String strEvent, @NonNull String strKey, @NonNull String strValue)
    {
        if(m_firebaseAnalytics == null) {
            return;
        }

        try {
            Bundle bundle = new Bundle();
            // Attaches exactly one string parameter. For example, logEventSS("level_end", "level",
            // "12") sends the bundle {level: "12"}.
            bundle.putString(strKey, strValue);
            m_firebaseAnalytics.a(strEvent, bundle);
        } catch (Exception | Error e) {
        }
    }

    public static void logRewardedImpression(boolean bOK) {
    }

    public static void logInterstialImpression(boolean bOK) {
    }

    public static void trackAFEvent(@NonNull String strEvent)
    {
        Context context = getAppActivity();
        if(context == null) {
            return;
        }

        try {
            // The application context is used rather than the activity. The empty map means the
            // event carries no values.
            Context appContext = context.getApplicationContext();
            AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
            if(appsFlyerLib != null && appContext != null) {
                appsFlyerLib.logEvent(appContext, strEvent, new HashMap<String, Object>());
            }
        }
        catch (Exception | Error e) {
        }
    }

    public static void trackAFRevenue(double dPrice, @NonNull String strType, @NonNull String strId, @NonNull String strCurrency) {
        Context context = getAppActivity();
        if(context == null) {
            return;
        }

        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // For example, trackAFRevenue(1.99, "iap", "gems_100", "USD") logs "af_purchase" with
            // af_revenue 1.99 as a boxed Double and the three strings under their af_ keys.
            eventValue.put("af_revenue", dPrice);
            eventValue.put("af_content_type", strType);
            eventValue.put("af_content_id", strId);
            eventValue.put("af_currency", strCurrency);

            Context appContext = context.getApplicationContext();
            AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
            if(appsFlyerLib != null && appContext != null) {
                appsFlyerLib.logEvent(appContext, "af_purchase", eventValue);
            }
        }
        catch (Exception | Error e){
        }
    }

    public static void changeUserName(final int nMode, @NonNull final String strKey, @NonNull final String strValue, @NonNull final String strSignInName) {
        if(m_realtimeDatabaseLib != null){
            // Delegates on the caller's thread. Like the match methods below, it does nothing when
            // init has not run.
            m_realtimeDatabaseLib.changeUserName(nMode, strKey, strValue, strSignInName);
        }
    }

    public static void addMatchListener(final int nId, @NonNull final String strValue){
        if(m_realtimeDatabaseLib != null){
            // nId and strValue are passed through unchanged. The database library decides what
            // they mean.
            m_realtimeDatabaseLib.addMatchListener(nId, strValue);
        }
    }

    public static void removeMatchListener(final int nId, @NonNull final String strValue){
        if(m_realtimeDatabaseLib != null){
            m_realtimeDatabaseLib.removeMatchListener(nId, strValue);
        }
    }

    public static void joinMatch(final int nMode, @NonNull final String strKey, @NonNull final String strValue, final int nScore){
        if(m_realtimeDatabaseLib != null){
            // The score is passed as given, with no check of its range.
            m_realtimeDatabaseLib.joinMatch(nMode, strKey, strValue, nScore);
        }
    }

    public static void submitMatchScore(final int nMode, @NonNull final String strKey, @NonNull final String strValue, final int nScore){
        if(m_realtimeDatabaseLib != null){
            m_realtimeDatabaseLib.submitMatchScore(nMode, strKey, strValue, nScore);
        }
    }

    public static void goOffline(){
        if(m_realtimeDatabaseLib != null){
            m_realtimeDatabaseLib.goOffline();
        }
    }

    public static void goOnline(){
        if(m_realtimeDatabaseLib != null){
            // The first call starts the connection with startOnline, and every later call uses
            // goOnline.
            if(m_realtimeDatabaseLib.firstGoOnline) {
                // Cleared before anything is scheduled, so a second call during the 8000 ms
                // low-memory delay goes to goOnline instead of starting twice.
                m_realtimeDatabaseLib.firstGoOnline = false;

                if(m_onLowMemory) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Checked again when the timer fires, 8000 ms after the first goOnline
                            // call.
                            if(m_realtimeDatabaseLib != null){
                                m_realtimeDatabaseLib.startOnline();
                            }
                        }
                    }, 8000);
                } else {
                    m_realtimeDatabaseLib.startOnline();
                }
            } else {
                m_realtimeDatabaseLib.goOnline();
            }
        }
    }

    public static boolean isAuthenticated(){
        // Returns false when the helper is missing, for example after onDestroy.
        boolean bRet = false;

        if(m_gameservicesHelper != null){
            bRet = m_gameservicesHelper.isAuthenticated();
        }

        return bRet;
    }

    public static void updateBannerHeight(int nHeight) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        // The height goes to native code on the GL thread. When no activity is alive, it is
        // dropped.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeUpdateBannerHeight(nHeight);
            }
        });
    }

    public static void onDestroy() {
        AppActivity activity = getAppActivity();
        if(activity != null) {
            // Each helper is shut down and then nulled, so later calls hit the null checks and do
            // nothing. m_gameSaveHelper, m_realtimeDatabaseLib and the static flags are left
            // unchanged.
            if(activity.m_admobHelper != null) {
                activity.m_admobHelper.onDestroy();
                activity.m_admobHelper = null;
            }
            if(activity.russianAdHelper != null) {
                activity.russianAdHelper.onDestroy();
                activity.russianAdHelper = null;
            }
        }

        if(m_iapHelper != null) {
            m_iapHelper.onDestroy();
            m_iapHelper = null;
        }

        if(m_gameservicesHelper != null) {
            m_gameservicesHelper.onDestroy();
            m_gameservicesHelper = null;
        }
    }

    public static void onResume() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            // Both ad helpers are resumed if present, whichever locale is active. The
            // game-services helper is resumed after them.
            if (activity.m_admobHelper != null) {
                activity.m_admobHelper.onResume();
            }
            if (activity.russianAdHelper != null) {
                activity.russianAdHelper.onResume();
            }
        }

        if (m_gameservicesHelper != null) {
            m_gameservicesHelper.onResume();
        }
    }

    public static void onPause() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            // Only the ad helpers are paused here. Game services get onResume but no pause call.
            if (activity.m_admobHelper != null) {
                activity.m_admobHelper.onPause();
            }
            if (activity.russianAdHelper != null) {
                activity.russianAdHelper.onPause();
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(m_gameSaveHelper != null) {
            // The sign-in callback manager sees each result first, then the game-services helper.
            // Nothing here filters by requestCode.
            if(m_gameSaveHelper.callbackManager != null) {
                m_gameSaveHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

        if(m_gameservicesHelper != null) {
            m_gameservicesHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onAuthenticatedSuc() {
        // The save helper continues on the UI thread while native code is told on the GL thread.
        // The two run on different threads, so their order is not fixed.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(m_gameSaveHelper != null){
                    m_gameSaveHelper.goOn();
                }
            }
        });

        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnAuthenticatedSuc();
                }
            });
        }
    }

    public static void onAuthenticatedFailed() {
        // Failure calls the same goOn as success. Only the native callback differs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_gameSaveHelper != null){
                    m_gameSaveHelper.goOn();
                }
            }
        });

        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnAuthenticatedFailed();
                }
            });
        }
    }

    public static void onLoadCenteredScores(final int nMode, final int nLevelRank, @NonNull final List<RankItemData> data) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        // The runnable holds the same list object and reads it later on the GL thread, so the list
        // must not change after this call.
        activity.runOnGLThread(new Runnable() {
            public void run() {
                nativeOnLoadCenteredScores(nMode, nLevelRank, data);
            }
        });
    }

    public static void onLoadMoreScores(final int nMode, final int nLevelRank, final int nDirection, @NonNull final List<RankItemData> data) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        activity.runOnGLThread(new Runnable() {
            public void run() {
                // nDirection goes back unchanged, so native code can tell which page this list
                // belongs to.
                nativeOnLoadMoreScores(nMode, nLevelRank, nDirection, data);
            }
        });
    }

    public static void onLoadMyScore(final int nMode, final int nLevelRank, @NonNull final RankItemData rankItemData) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        activity.runOnGLThread(new Runnable() {
            public void run() {
                // The runnable holds the same RankItemData object and reads it later on the GL
                // thread.
                nativeOnLoadMyScore(nMode, nLevelRank, rankItemData);
            }
        });
    }

    public static void onSyncDownloadSuc(final int nGold, final int nlevel)
    {
        // Goes through runOnGLThread, so with no live activity the result is dropped. nlevel
        // reaches the native parameter named nTaichiLevel.
        runOnGLThread(new Runnable() {
            public void run() {
                nativeOnSyncDownloadSuc(nGold, nlevel);
            }
        });
    }

    public static void onSyncDownloadFailed()
    {
        runOnGLThread(new Runnable() {
            public void run() {
                // Uses the same GL-thread path as the download success callback, with no data
                // attached.
                nativeOnSyncDownloadFailed();
            }
        });
    }

    public static void onSyncUploadSuc()
    {
        runOnGLThread(new Runnable() {
            public void run() {
                // Dropped, like the other sync callbacks, when no activity is alive.
                nativeOnSyncUploadSuc();
            }
        });
    }

    public static void onSyncUploadFailed()
    {
        runOnGLThread(new Runnable() {
            public void run() {
                nativeOnSyncUploadFailed();
            }
        });
    }

    public static void onDeleteCloudDataSuc() {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        activity.runOnGLThread(new Runnable() {
            public void run() {
                // With no live activity, the game never learns that the delete succeeded.
                nativeOnDeleteCloudDataSuc();
            }
        });
    }

    public static void onDeleteCloudDataFailed() {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        activity.runOnGLThread(new Runnable() {
            public void run() {
                // Reached from deleteCloudData's failure paths and possibly from GameSaveHelper.
                // Either way it needs a live activity.
                nativeOnDeleteCloudDataFailed();
            }
        });
    }

    public static void onGetPlayServicesName(final String strName) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The name is forwarded unchanged, and it may be null.
                    nativeonGetPlayServicesName(strName);
                }
            });
        }
    }

    public static void onConsumeSuccess(final String strSKU) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The product id is forwarded unchanged to native code on the GL thread.
                    nativeOnConsumeSuccess(strSKU);
                }
            });
        }
    }

    public static void onPurchaseFailed() {
        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Carries no reason. Native code only learns that the purchase failed.
                    nativeOnPurchaseFailed();
                }
            });
        }
    }

    public static void onAdmobInitializationComplete() {
        // AdmobHelper is notified directly on the callback's thread, with no posting. Nothing
        // happens when the activity or the helper is gone.
        if(getAppActivity() != null) {
            if(getAppActivity().m_admobHelper != null) {
                getAppActivity().m_admobHelper.onInitializationComplete();
            }
        }
    }

    public static void onRussianAdInitializationCompleted() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            if (activity.russianAdHelper != null) {
                // Notifies the Russian helper directly on the calling thread, without posting.
                activity.russianAdHelper.onInitializeCompleted();
            }
        }
    }

    public static void onInterstitialAdClosed() {
        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Native code is told on the GL thread. With no live activity, the event is
                    // lost.
                    nativeOnInterstitialAdClosed();
                }
            });
        }
    }

    public static void onJoinMatchSuc(final int nMode, @NonNull final String strKey, @NonNull final String userId) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        activity.runOnGLThread(new Runnable() {
            public void run() {
                // userId reaches the native parameter named sValue.
                nativeOnJoinMatchSuc(nMode, strKey, userId);
            }
        });
    }

    public static void onUpdateMatchRankData(final int nMode, @NonNull final List<MatchItemData> data) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity == null) {
            return;
        }

        activity.runOnGLThread(new Runnable() {
            public void run() {
                // The runnable holds the same list object and reads it later on the GL thread.
                nativeOnUpdateMatchRankData(nMode, data);
            }
        });
    }

    public static void onRewardedAdLoaded() {
        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // With no live activity, the load event is dropped and native code is not
                    // told.
                    nativeOnRewardedAdLoaded();
                }
            });
        }
    }

    public static void onRewardedAdClosed(final boolean bEarned) {
        Cocos2dxActivity activity = getAppActivity();
        if(activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // bEarned picks exactly one of the two native callbacks, so each close reports
                    // either a reward or a give-up.
                    if(bEarned) {
                        nativeOnEarnedRewarded();
                    } else {
                        nativeOnGiveUpRewarded();
                    }
                }
            });
        }
    }

    /**
     * These are implemented in native code. Every call to them in this class is made inside a
     * runnable posted to the GL thread.
     */
    public static native void nativeUpdateBannerHeight(int nHeight);
    public static native void nativeOnAuthenticatedSuc();
    public static native void nativeOnAuthenticatedFailed();
    public static native void nativeOnLoadCenteredScores(int nMode, int nLevelRank, @NonNull List<RankItemData> rankdatalist);
    public static native void nativeOnLoadMoreScores(int nMode, int nLevelRank, int nDirection, @NonNull List<RankItemData> rankdatalist);
    public static native void nativeOnLoadMyScore(int nMode, int nLevelRank, @NonNull RankItemData rankItemData);
    public static native void nativeOnSyncDownloadSuc(int nGold, int nTaichiLevel);
    public static native void nativeOnSyncDownloadFailed();
    public static native void nativeOnSyncUploadSuc();
    public static native void nativeOnSyncUploadFailed();
    public static native void nativeonGetPlayServicesName(@NonNull final String strName);
    public static native void nativeOnDeleteCloudDataSuc();
    public static native void nativeOnDeleteCloudDataFailed();
    public static native void nativeOnConsumeSuccess(@NonNull final String strSKU);
    public static native void nativeOnPurchaseFailed();
    public static native void nativeOnJoinMatchSuc(int nId, @NonNull final String strKey, @NonNull final String sValue);
    public static native void nativeOnUpdateMatchRankData(int nId, @NonNull final List<MatchItemData> data);
    public static native void nativeOnRewardedAdLoaded();
    public static native void nativeOnInterstitialAdClosed();
    public static native void nativeOnEarnedRewarded();
    public static native void nativeOnGiveUpRewarded();
}
