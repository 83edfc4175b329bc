package com.belvirex.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts the program as Robolectric, its host, does, and waits for what the services answer. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Makes Play services present, as on a phone that has them. */
    public static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void setNetworkConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(connected);
    }

    /** Launches AppActivity afresh; its onCreate runs FunctionLibrary.init. */
    public static ActivityController<AppActivity> launch() {
        ShadowFunctionLibrary.calls.clear();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    /** Answers the account chooser last started for result: with that account, or cancelled when name is null. */
    public static void chooseAccount(Activity activity, String name) {
        Intent data = name == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                name == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds (counted in sleeps:
     * Robolectric's clock, which this package's System.currentTimeMillis reads, stands still). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static boolean waitForCall(String name) {
        return waitFor(() -> !ShadowFunctionLibrary.calls(name).isEmpty());
    }
}
