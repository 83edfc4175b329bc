/*
 * Keeps the game's local preferences file "Cocos2dxPrefsFile" in step with two cloud stores: a
 * Google Play Games snapshot named SAVE_FILE_NAME, and a database node under FB_GAME_SAVE_DATABASE
 * keyed by a Facebook user id. A download starts in signWithGoogle (or in goOn after a deferred
 * sign-in) or in signWithFacebook, and ends in openSaveWithGoogle or getFacebookSave. Either one
 * keeps the raw text in m_savedString and reports gold and last stage to FunctionLibrary, and
 * useCloudData can then write that text into the preferences. Uploads turn every preference entry
 * into one JSON object and write it to the snapshot or the node. Deletion starts in
 * deleteGoogleSave, and each of its paths ends in autoSignFacebookForDeleteSave;
 * m_snapshotsClient, m_facebook_uid and m_savedString are shared by all of these flows.
 */
package com.belvirex.toolkit;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.i_2;
import com.facebook.k_2;
import com.facebook.login.LoginManager;
import com.facebook.login.s_2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.a_2;
import com.google.firebase.database.c;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;

/**
 * Holds per-session sign-in state, so one instance must serve the whole sequence of sign-in,
 * download, useCloudData, upload and delete calls for that state to carry over.
 */
public class GameSaveHelper {
    private final String TAG = "GameSave";

    /**
     * Location passed to c.d on every Facebook-side read, write and delete, so all three work on
     * the same node.
     */
    private final String FB_GAME_SAVE_DATABASE = "https://game-save-db.example";
    /**
     * Both snapshot open calls use this name, so the download reads the file that the Google
     * upload writes.
     */
    private final String SAVE_FILE_NAME = "GameSave";

    /**
     * Stays null until a Google sign-in check passes in signWithGoogle or goOn; once it is set,
     * signWithGoogle reuses it, and uploadLocalDataWithGoogle returns at once while it is null.
     */
    private SnapshotsClient m_snapshotsClient = null;
    /**
     * Replaced with a new instance each time a Facebook login is started here; public so code
     * outside this class can reach it.
     */
    public i_2 callbackManager = null;

    /**
     * Empty means no Facebook user is known yet; getFacebookSave, deleteFacebookSave and
     * uploadLocalDataWithFacebook all do nothing while it is empty.
     */
    private String m_facebook_uid = "";
    /**
     * Holds the last downloaded save text, or the local JSON just built for an upload;
     * useCloudData reads whatever is here when it is called.
     */
    private String m_savedString = "";

    /**
     * Kept in a field so the delete callback can release it after the asynchronous delete
     * completes.
     */
    private SnapshotMetadataBuffer m_buffer = null;

    /**
     * Set when signWithGoogle has to wait for a manual Game Services login; goOn acts only while
     * it is true.
     */
    private boolean m_waitingGoOn = false;

    /**
     * Reports onDeleteCloudDataSuc on every path, even when an exception is caught. When a token
     * is present and n() is false, it takes the uid from the profile and deletes at once.
     * Otherwise it starts a login and reports right after starting it, so the delete in onSuccess
     * runs later, only if the login succeeds.
     */
    private void autoSignFacebookForDeleteSave(){
        try {
            AccessToken accessToken = AccessToken.c();
            // Both a non-null token and a false n() are needed to skip the login prompt.
            if (accessToken != null && !accessToken.n()) {
                Profile profile = Profile.d();
                if (profile != null) {
                    // The uid has to be stored before deleteFacebookSave, because that method
                    // reads it from the field.
                    m_facebook_uid = profile.e();
                    deleteFacebookSave();
                }
                // notify game save deleted
                FunctionLibrary.onDeleteCloudDataSuc();
            } else {
                // A new callback manager is created for this login before the k_2 callback is
                // registered against it.
                callbackManager = i_2.b_2.a();
                LoginManager.m().y(callbackManager, new k_2<s_2>() {
                    @Override
                    public void onSuccess(s_2 loginResult) {
                        AccessToken accessToken = loginResult.a();
                        if (accessToken != null && !accessToken.n()) {
                            // On this path the uid comes from the token's m(), not from the
                            // profile as in the branch above.
                            m_facebook_uid = accessToken.m();
                            deleteFacebookSave();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
                // Only "public_profile" is requested, the same permission that signWithFacebook
                // asks for.
                LoginManager.m().p(FunctionLibrary.getAppActivity(), Arrays.asList("public_profile"));
                // notify game save deleted
                FunctionLibrary.onDeleteCloudDataSuc();
            }
        } catch (Exception e){
            // notify game save deleted
            FunctionLibrary.onDeleteCloudDataSuc();
        }
    }

    /**
     * Does nothing when the uid is empty, and swallows every exception, so callers in delete
     * chains always carry on.
     */
    private void deleteFacebookSave(){
        try
        {
            if (m_facebook_uid.isEmpty() == false) {
                // The database handle is looked up again on each call instead of being cached in a
                // field.
                c database = c.d(FB_GAME_SAVE_DATABASE);
                if (database != null)
                    database.f(m_facebook_uid).m();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * The caller must set m_snapshotsClient first; signWithGoogle and goOn both do that before
     * calling here. A failure to start the open reports onSyncDownloadFailed, while a failed or
     * unreadable result reports onSyncDownloadSuc(-1, -1), the marker for "no usable cloud data".
     */
    private void openSaveWithGoogle()
    {
        if (FunctionLibrary.getAppActivity() == null)
        {
            FunctionLibrary.onSyncDownloadFailed();
            return;
        }
        try {
            // Passing false for createIfNotFound means a missing snapshot is not created during a
            // download.
            m_snapshotsClient.open(SAVE_FILE_NAME, false, 3)
                    .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override
                        public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                            if (task.isSuccessful()) {
                                try {
                                    // getData() can be null when the open returned a conflict
                                    // instead of data; that case is treated as an empty save.
                                    Snapshot snapshot = task.getResult().getData();
                                    if (snapshot != null) {
                                        byte[] readData = snapshot.getSnapshotContents().readFully();
                                        // Decoded with the platform default charset, which matches
                                        // the bytes the Google upload writes with getBytes().
                                        m_savedString = new String(readData);
                                    } else
                                        m_savedString = "";
                                    // Whitespace-only text counts as empty and gives (-1, -1), so
                                    // it never reaches the JSON parser.
                                    if (m_savedString.trim().equals("") == false) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(m_savedString);
                                            // optInt falls back to its default when a key is
                                            // missing or not numeric. For example, "{}" reports
                                            // (100, 1), and {"userGold":"250","lastStage":4}
                                            // reports (250, 4), because org.json turns the numeric
                                            // string into an int.
                                            int readGold = jsonObject.optInt("userGold", 100);
                                            int readLastStage = jsonObject.optInt("lastStage", 1);

                                            // load data success
                                            FunctionLibrary.onSyncDownloadSuc(readGold, readLastStage);
                                        } catch (Exception e) {
                                            // Text that does not parse as JSON still counts as a
                                            // finished download, with the -1 marker.
                                            FunctionLibrary.onSyncDownloadSuc(-1, -1);
                                        } catch (Error e) {
                                            FunctionLibrary.onSyncDownloadSuc(-1, -1);
                                        }
                                    } else
                                        FunctionLibrary.onSyncDownloadSuc(-1, -1);
                                } catch (Exception e) {
                                    FunctionLibrary.onSyncDownloadSuc(-1, -1);
                                } catch (Error e) {
                                    FunctionLibrary.onSyncDownloadSuc(-1, -1);
                                }
                            } else {
                                // A failed open task gives the same -1 marker as an empty save,
                                // not onSyncDownloadFailed.
                                FunctionLibrary.onSyncDownloadSuc(-1, -1);
                            }
                        }
                    });

        } catch (Exception e) {
            FunctionLibrary.onSyncDownloadFailed();
        } catch (Error e){
            FunctionLibrary.onSyncDownloadFailed();
        }
    }

    /**
     * Loads snapshot metadata without forcing a reload, deletes the entry at index 0 of the
     * buffer, releases the buffer, and then moves on to the Facebook delete. Every failure or
     * missing value skips straight to autoSignFacebookForDeleteSave, so the Facebook step runs on
     * each path.
     */
    public void deleteGoogleSave()
    {
        if (m_snapshotsClient != null){
            m_snapshotsClient.load(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                    if (task.isSuccessful()){
                        try {
                            // Checked again inside the callback because the field can change while
                            // load is in flight.
                            if (m_snapshotsClient == null)
                            {
                                autoSignFacebookForDeleteSave();
                                return;
                            }
                            AnnotatedData<SnapshotMetadataBuffer> annotatedData = task.getResult();
                            if (annotatedData != null){
                                m_buffer = annotatedData.get();
                            }
                            else
                            {
                                autoSignFacebookForDeleteSave();
                                return;
                            }

                            if (m_buffer != null) {
                                // If the buffer is empty, get(0) throws and the catch below takes
                                // over.
                                m_snapshotsClient.delete(m_buffer.get(0)).addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        // The buffer is released whether or not the delete task
                                        // succeeded, and it is cleared so a later call starts
                                        // fresh.
                                        if (m_buffer != null) {
                                            m_buffer.release();
                                            m_buffer = null;
                                        }
                                        autoSignFacebookForDeleteSave();
                                    }
                                });
                            }
                            else
                                autoSignFacebookForDeleteSave();
                        } catch (Exception e) {
                            // e.g. no snapshot to delete: the buffer is released here instead.
                            if (m_buffer != null) {
                                m_buffer.release();
                                m_buffer = null;
                            }
                            autoSignFacebookForDeleteSave();
                        }
                    }
                    else
                        autoSignFacebookForDeleteSave();
                }
            });
        }
        else
            autoSignFacebookForDeleteSave();
    }

    /**
     * Returns without any callback when there is no activity or no uid, so a caller waiting on a
     * download result gets none in those cases. Otherwise it reads the uid's node once and reports
     * gold and stage in the same way openSaveWithGoogle does.
     */
    public void getFacebookSave() {
        if (FunctionLibrary.getAppActivity() == null)
        {
            return;
        }
        if (m_facebook_uid.isEmpty() == false)
        {
            c database = c.d(FB_GAME_SAVE_DATABASE);
            if (database != null) {
                database.f(m_facebook_uid).c().addOnCompleteListener(new OnCompleteListener<a_2>() {
                    @Override
                    public void onComplete(@NonNull Task<a_2> task) {
                        if (task.isSuccessful()) {
                            try {
                                // The value is checked for null before String.valueOf, because
                                // valueOf would turn null into the text "null".
                                if (task.getResult() != null && task.getResult().f() != null) {
                                    m_savedString = String.valueOf(task.getResult().f());
                                    if (m_savedString != null && !m_savedString.trim().equals("")) {
                                        JSONObject jsonObject = new JSONObject(m_savedString);
                                        int readGold = jsonObject.optInt("userGold", 100);
                                        int readLastStage = jsonObject.optInt("lastStage", 1);

                                        // load data success
                                        FunctionLibrary.onSyncDownloadSuc(readGold, readLastStage);
                                    } else
                                        FunctionLibrary.onSyncDownloadSuc(-1, -1);
                                } else
                                    FunctionLibrary.onSyncDownloadSuc(-1, -1);
                            } catch (Exception e) {
                                // Parse errors, such as a value that is not JSON text, are
                                // reported as the -1 marker and not as a failure.
                                FunctionLibrary.onSyncDownloadSuc(-1, -1);
                            }
                        } else {
                            FunctionLibrary.onSyncDownloadSuc(-1, -1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Called to resume a Google download after the manual login that signWithGoogle started. The
     * flag is cleared first, so a repeated goOn call, or one with no pending request, does
     * nothing.
     */
    public void goOn(){
        if (m_waitingGoOn) {
            m_waitingGoOn = false;
            if (FunctionLibrary.isAuthenticated()) {
                AppActivity appActivity = FunctionLibrary.getAppActivity();
                if (appActivity != null) {
                    try {
                        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(appActivity);
                        // An expired account is treated the same as having no account, and reports
                        // onSyncDownloadFailed.
                        if (account != null && account.isExpired() == false) {
                            // Stored in the field so later uploads, deletes and signWithGoogle
                            // calls can reuse this client.
                            m_snapshotsClient = Games.getSnapshotsClient(appActivity, account);
                            openSaveWithGoogle();
                        } else {
                            // no auth logined
                            FunctionLibrary.onSyncDownloadFailed();
                        }
                    } catch (Exception e) {
                        // no auth logined
                        FunctionLibrary.onSyncDownloadFailed();
                    } catch (Error e) {
                        // no auth logined
                        FunctionLibrary.onSyncDownloadFailed();
                    }
                } else {
                    // no auth logined
                    FunctionLibrary.onSyncDownloadFailed();
                }
            } else {
                // no auth logined
                FunctionLibrary.onSyncDownloadFailed();
            }
        }
    }

    /**
     * Starts a Facebook download. With no usable token it runs a login first, and with a usable
     * token it takes the uid from the profile. Either way it ends in getFacebookSave, and cancel,
     * error, a null profile or an exception all report onSyncDownloadFailed. It returns silently
     * when there is no activity.
     */
    public void signWithFacebook()
    {
        final AppActivity appActivity = FunctionLibrary.getAppActivity();
        if (appActivity == null) {
            return;
        }
        try {
            AccessToken accessToken = AccessToken.c();
            // A login is needed when the token is null or n() is true; this is the opposite of the
            // test in autoSignFacebookForDeleteSave.
            if (accessToken == null || accessToken.n()) {
                final List<String> permissionNeeds = Arrays.asList("public_profile");
                callbackManager = i_2.b_2.a();
                LoginManager.m().y(callbackManager, new k_2<s_2>() {

                    @Override
                    public void onCancel() {
                        // if login failed
                        FunctionLibrary.onSyncDownloadFailed();
                        return;
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // if login failed
                        FunctionLibrary.onSyncDownloadFailed();
                        return;
                    }

                    @Override
                    public void onSuccess(s_2 loginResult) {
                        AccessToken accessToken = loginResult.a();
                        if (accessToken != null && !accessToken.n()) {
                            // If the result carries no usable token, onSuccess does nothing and no
                            // download result is reported.
                            m_facebook_uid = accessToken.m();

                            getFacebookSave();
                        }
                    }
                });
                // The k_2 callback must be registered before the login starts here, or the result
                // would have no handler.
                LoginManager.m().p(appActivity, permissionNeeds);
            } else {
                Profile profile = Profile.d();
                if (profile != null) {
                    m_facebook_uid = profile.e();
                    getFacebookSave();
                }
                else
                {
                    // if login failed
                    FunctionLibrary.onSyncDownloadFailed();
                    return;
                }
            }
        } catch (Exception e) {
            // if login failed
            FunctionLibrary.onSyncDownloadFailed();
        }
    }

    /**
     * Uses the existing client when there is one. Otherwise it builds a client from the last
     * signed-in account if FunctionLibrary says the player is authenticated. If not, it sets
     * m_waitingGoOn and starts a manual login, and goOn is then expected to finish the job.
     */
    public void signWithGoogle(){
        if (m_snapshotsClient != null) {
            openSaveWithGoogle();
        } else {
            if (FunctionLibrary.isAuthenticated()) {
                AppActivity appActivity = FunctionLibrary.getAppActivity();
                if (appActivity != null) {
                    try {
                        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(appActivity);
                        if (account != null && account.isExpired() == false) {
                            m_snapshotsClient = Games.getSnapshotsClient(appActivity, account);
                            openSaveWithGoogle();
                        } else {
                            // no auth logined
                            FunctionLibrary.onSyncDownloadFailed();
                        }
                    } catch (Exception e) {
                        // no auth logined
                        FunctionLibrary.onSyncDownloadFailed();
                    } catch (Error e) {
                        // no auth logined
                        FunctionLibrary.onSyncDownloadFailed();
                    }
                } else {
                    // no auth logined
                    FunctionLibrary.onSyncDownloadFailed();
                }
            } else {
                // The flag must be set before the login starts, so that goOn sees it whenever the
                // login completes.
                m_waitingGoOn = true;
                FunctionLibrary.loginGameServicesManual();
            }
        }
    }

    /**
     * Returns silently when no uid is known or no activity exists. Otherwise it snapshots every
     * preference entry as JSON and writes that text to the uid's node on the UI thread, reporting
     * upload success or failure from the task result.
     */
    public void uploadLocalDataWithFacebook(){
        if (m_facebook_uid.isEmpty())
            return;
        final AppActivity appActivity = FunctionLibrary.getAppActivity();
        if (appActivity == null)
            return;
        try {
            SharedPreferences sharedPreferences = appActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
            Map<String, ?> allEntries = sharedPreferences.getAll();

            // Every entry of the preferences map becomes one JSON member. For example,
            // userGold=250 and lastStage=3 give {"userGold":250,"lastStage":3}.
            JSONObject finalObj = new JSONObject(allEntries);
            // This overwrites any downloaded text, so useCloudData called after an upload writes
            // the local values back unchanged.
            m_savedString = finalObj.toString();

            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    c database = c.d(FB_GAME_SAVE_DATABASE);
                    if (database != null) {
                        database.f(m_facebook_uid).p(m_savedString).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // up load cloud data sucessed
                                    FunctionLibrary.onSyncUploadSuc();
                                } else {
                                    // up load cloud data failed
                                    FunctionLibrary.onSyncUploadFailed();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e){
            FunctionLibrary.onSyncUploadFailed();
        }
    }

    /**
     * Needs m_snapshotsClient, which is set by a Google sign-in, and returns silently without it.
     * Writes the same preferences JSON as the Facebook upload into the snapshot, creating the
     * snapshot if it is missing, and commits it. A conflict or a failed open reports
     * onSyncUploadFailed.
     */
    public void uploadLocalDataWithGoogle(){
        if (m_snapshotsClient == null)
            return;
        final AppActivity appActivity = FunctionLibrary.getAppActivity();
        if (appActivity == null)
            return;
        try {
            SharedPreferences sharedPreferences = appActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
            Map<String, ?> allEntries = sharedPreferences.getAll();

            final JSONObject finalObj = new JSONObject(allEntries);
            m_savedString = finalObj.toString();

            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Passing true for createIfNotFound lets the first upload create the
                        // snapshot that openSaveWithGoogle later opens with false.
                        m_snapshotsClient.open(SAVE_FILE_NAME, true)
                                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                                    @Override
                                    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                                        try {
                                            if (!task.isSuccessful()) {
                                                // open file failed
                                                FunctionLibrary.onSyncUploadFailed();
                                            } else {
                                                SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                                                // A conflicting open is not resolved here; it ends
                                                // the upload as a failure.
                                                if (result.isConflict()) {
                                                    // not handling conflict
                                                    FunctionLibrary.onSyncUploadFailed();
                                                } else {
                                                    // updating file
                                                    Snapshot snapshot = result.getData();

                                                    // create update data content
                                                    snapshot.getSnapshotContents().writeBytes(finalObj.toString().getBytes());
                                                    // Only the description is changed in the metadata;
                                                    // the bytes written just above become the content on
                                                    // commit.
                                                    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                                            .setDescription("game save")
                                                            .build();
                                                    // commit save file
                                                    m_snapshotsClient.commitAndClose(snapshot, metadataChange).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                                        @Override
                                                        public void onComplete(Task<SnapshotMetadata> task) {
                                                            try {
                                                                if (task.isSuccessful()) {
                                                                    FunctionLibrary.onSyncUploadSuc();
                                                                } else {
                                                                    FunctionLibrary.onSyncUploadFailed();
                                                                }
                                                            } catch (Exception e){

                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (Exception resultException){

                                        }
                                    }
                                });
                    } catch (Exception openException){

                    }
                }
            });
        } catch (Exception e){

        }
    }

    /**
     * Merges the keys of m_savedString into the preferences and leaves keys that are absent from
     * the cloud text in place. Any exception, such as text that does not parse, stops the loop
     * before apply, so none of the edits are saved.
     */
    public void useCloudData(){
        try {
            Context context = FunctionLibrary.getAppActivity();
            if (context != null){
                SharedPreferences preference = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                if (m_savedString !=null && m_savedString.trim().isEmpty() == false) {
                    JSONObject cloudData = new JSONObject(m_savedString);
                    Iterator<String> it = cloudData.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object value = cloudData.get(key);
                        // Only String, Integer, Boolean, Float and Long values are written; a float
                        // pref reads back as a Double. Any other type, such as a nested object, an
                        // array or JSON null, is skipped.
                        // Example: {"userGold":250,"name":"x"} gives putInt("userGold", 250) and
                        // putString("name", "x").
                        if (value instanceof String)
                            editor.putString(key, value.toString());
                        else if (value instanceof Integer) {
                            // Parsing the value's own text back gives the same int, for example
                            // Integer 250 gives 250.
                            int intValue = Integer.parseInt(value.toString());
                            editor.putInt(key, intValue);
                        } else if (value instanceof Boolean) {
                            Boolean boolValue = Boolean.parseBoolean(value.toString());
                            editor.putBoolean(key, boolValue);
                        } else if (value instanceof Float || value instanceof Double) {
                            // A Double is narrowed to float, so 0.1 is stored as the nearest float
                            // value.
                            float floatValue = Float.parseFloat(value.toString());
                            editor.putFloat(key, floatValue);
                        } else if (value instanceof Long) {
                            // org.json keeps a whole number as Long only when it does not fit an
                            // int, for example 3000000000.
                            long longValue = Long.parseLong(value.toString());
                            editor.putLong(key, longValue);
                        }
                    }
                    // apply writes the edits asynchronously, so reads made right after this may
                    // still see the old file on disk, though not in memory.
                    editor.apply();
                }
            }
        } catch (Exception e){

        }
    }
}
