/*
 * Takes the place of FunctionLibrary's native callbacks under Robolectric, so each call ends up in
 * one shared list instead of the C++ side. Every @Implementation method hands its name and
 * arguments to record, which stores them as one array with the name first. calls(name) filters
 * that list and strips the name off again. The list lasts for the whole test process, so
 * TestSupport.launch clears it and tests count calls only from that point on.
 */
package com.belvirex.toolkit;

import com.belvirex.toolkit.model.MatchItemData;
import com.belvirex.toolkit.model.RankItemData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the game's C++ side: receives each of FunctionLibrary's native callbacks and records it,
 * with its arguments, so that a test can read it and the example can print it.
 */
@Implements(FunctionLibrary.class)
public class ShadowFunctionLibrary {
    /**
     * All callbacks of every name share this list, across every launch in the process. record and
     * calls lock on the list itself, so a reader never walks it while an add is in progress.
     */
    public static final List<Object[]> calls = new ArrayList<>();
    /**
     * When true, each recorded callback is also printed as its name and then its arguments, e.g.
     * nativeOnSyncDownloadSuc[5, 2] for two ints.
     */
    public static boolean print = false;

    private static void record(String name, Object... args) {
        // Slot 0 holds the name and the arguments follow in order, so a callback with two ints
        // becomes {name, a, b}. A callback without arguments becomes a one-element array.
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        synchronized (calls) {
            calls.add(call);
        }
        // Printing happens after the lock is released, so a slow console never holds up other
        // threads recording.
        if (print) {
            System.out.println(name + Arrays.deepToString(args));
        }
    }

    /** The argument lists of every call of the named callback so far, oldest first. */
    public static List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    // copyOfRange drops slot 0, so each returned array holds only the arguments. A
                    // name that was never called gives an empty list, not null.
                    found.add(Arrays.copyOfRange(call, 1, call.length));
                }
            }
        }
        return found;
    }

    /**
     * Each method below stands for one native method of FunctionLibrary and only records it. None
     * returns a value or calls back into Java, so from the Java side every native call finishes at
     * once.
     */
    @Implementation
    protected static void nativeUpdateBannerHeight(int nHeight) {
        record("nativeUpdateBannerHeight", nHeight);
    }

    @Implementation
    protected static void nativeOnAuthenticatedSuc() {
        record("nativeOnAuthenticatedSuc");
    }

    @Implementation
    protected static void nativeOnAuthenticatedFailed() {
        record("nativeOnAuthenticatedFailed");
    }

    @Implementation
    protected static void nativeOnLoadCenteredScores(int nMode, int nLevelRank, List<RankItemData> rankdatalist) {
        // The list is stored as passed, not copied, so later changes the caller makes to it also
        // show up in what calls returns.
        record("nativeOnLoadCenteredScores", nMode, nLevelRank, rankdatalist);
    }

    @Implementation
    protected static void nativeOnLoadMoreScores(int nMode, int nLevelRank, int nDirection, List<RankItemData> rankdatalist) {
        record("nativeOnLoadMoreScores", nMode, nLevelRank, nDirection, rankdatalist);
    }

    @Implementation
    protected static void nativeOnLoadMyScore(int nMode, int nLevelRank, RankItemData rankItemData) {
        record("nativeOnLoadMyScore", nMode, nLevelRank, rankItemData);
    }

    @Implementation
    protected static void nativeOnSyncDownloadSuc(int nGold, int nTaichiLevel) {
        record("nativeOnSyncDownloadSuc", nGold, nTaichiLevel);
    }

    @Implementation
    protected static void nativeOnSyncDownloadFailed() {
        record("nativeOnSyncDownloadFailed");
    }

    @Implementation
    protected static void nativeOnSyncUploadSuc() {
        record("nativeOnSyncUploadSuc");
    }

    @Implementation
    protected static void nativeOnSyncUploadFailed() {
        record("nativeOnSyncUploadFailed");
    }

    @Implementation
    protected static void nativeonGetPlayServicesName(String strName) {
        record("nativeonGetPlayServicesName", strName);
    }

    @Implementation
    protected static void nativeOnDeleteCloudDataSuc() {
        record("nativeOnDeleteCloudDataSuc");
    }

    @Implementation
    protected static void nativeOnDeleteCloudDataFailed() {
        record("nativeOnDeleteCloudDataFailed");
    }

    @Implementation
    protected static void nativeOnConsumeSuccess(String strSKU) {
        record("nativeOnConsumeSuccess", strSKU);
    }

    @Implementation
    protected static void nativeOnPurchaseFailed() {
        record("nativeOnPurchaseFailed");
    }

    @Implementation
    protected static void nativeOnJoinMatchSuc(int nId, String strKey, String sValue) {
        record("nativeOnJoinMatchSuc", nId, strKey, sValue);
    }

    @Implementation
    protected static void nativeOnUpdateMatchRankData(int nId, List<MatchItemData> data) {
        record("nativeOnUpdateMatchRankData", nId, data);
    }

    @Implementation
    protected static void nativeOnRewardedAdLoaded() {
        record("nativeOnRewardedAdLoaded");
    }

    @Implementation
    protected static void nativeOnInterstitialAdClosed() {
        record("nativeOnInterstitialAdClosed");
    }

    @Implementation
    protected static void nativeOnEarnedRewarded() {
        record("nativeOnEarnedRewarded");
    }

    @Implementation
    protected static void nativeOnGiveUpRewarded() {
        record("nativeOnGiveUpRewarded");
    }
}
