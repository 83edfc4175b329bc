/*
 * Bridges a cocos2d-x activity to Google Play Games sign-in and leaderboards, and reports every
 * outcome through static FunctionLibrary callbacks rather than return values. Sign-in starts from
 * init (cached account only) or loginGameServicesManual (sign-in screen); the manual path needs
 * the host activity to forward its results to onActivityResult. Both paths end in requestPlayer,
 * which fetches the display name and then sets m_isAuthenticated. Leaderboard pages are kept in
 * score buffers keyed by mode and span. loadCenteredScores fills a slot that loadMoreScores then
 * pages from, and onDestroy releases whatever buffers remain.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.belvirex.toolkit.model.RankItemData;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class GameServicesHelper {

	/**
	 * Request code passed to startActivityForResult; onActivityResult ignores any result that does
	 * not carry it.
	 */
	private final int RC_SIGN_IN = 9001;
	/**
	 * Page size for both the centered load and each further page, so one call adds at most this
	 * many rows.
	 */
	private final int MAX_RESULT = 25;

	/**
	 * Empty until requestPlayer succeeds; it then holds the player's display name, which is also
	 * pushed to FunctionLibrary.
	 */
	private String m_playServicesName;

	/**
	 * Set only by onAuthenticatedSuc and onAuthenticatedFailed, so it reflects the most recent
	 * sign-in outcome.
	 */
	private boolean m_isAuthenticated;
	/**
	 * Buffers owned by this object: loadCenteredScores releases a slot's previous buffer before
	 * replacing it, and onDestroy releases them all.
	 */
	private LeaderboardScoreBuffer m_classicDailyScoreBuffer;
	private LeaderboardScoreBuffer m_classicWeeklyScoreBuffer;
	private LeaderboardScoreBuffer m_classicAllTimeScoreBuffer;
	private LeaderboardScoreBuffer m_championAllTimeScoreBuffer;

	/**
	 * True while a sign-in or player request is in flight; loginGameServicesManual returns early
	 * while it is set.
	 */
	private boolean m_onRequesting;

	public GameServicesHelper() {
		this.m_isAuthenticated = false;
		this.m_playServicesName = "";
		this.m_classicDailyScoreBuffer = null;
		this.m_classicWeeklyScoreBuffer = null;
		this.m_classicAllTimeScoreBuffer = null;
		this.m_championAllTimeScoreBuffer = null;
		this.m_onRequesting = false;
	}

	/**
	 * Turns the caller's RankDirection ordinal into the int passed to loadMoreScores:
	 * RANK_DIRECTION_PREV gives 1, any other value gives 0.
	 */
	private int getDirection(int direction) {
		return (direction == RankDirection.RANK_DIRECTION_PREV.ordinal()) ? 1 : 0;
	}

	/**
	 * Returns null when there is no activity, no cached account, an expired account, or when
	 * building the client throws, so callers treat null as "not signed in".
	 */
	private LeaderboardsClient getLeaderboardsClient() {
		LeaderboardsClient leaderboardsClient = null;
		AppActivity activity = FunctionLibrary.getAppActivity();
		if (activity != null) {
			try {
				GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
				if (signInAccount != null && !signInAccount.isExpired()) {
					leaderboardsClient = Games.getLeaderboardsClient(activity, signInAccount);
				}
			} catch (Exception | Error ignored) {}
		}
		return leaderboardsClient;
	}

	/**
	 * Both modes use their all-time leaderboard id, and the span is applied separately through
	 * getTimeSpan. Any unknown mode, or a missing activity, yields an empty string.
	 */
	private String getRankID(int mode) {
		String id = "";
		Context context = FunctionLibrary.getAppActivity();
		if (context != null) {
			if (mode == RankMode.RANK_MODE_CLASSIC.ordinal()) {
				id = context.getString(R.string.leaderboard_classic_all_time);
			} else if (mode == RankMode.RANK_MODE_CHAMPION.ordinal()) {
				id = context.getString(R.string.leaderboard_champion_all_time);
			}
		}
		return id;
	}

	/**
	 * Only classic mode has one slot per span; every other mode, whatever the span, shares the
	 * single champion slot. Unknown classic spans fall into the all-time slot, as they do in
	 * getTimeSpan.
	 */
	private LeaderboardScoreBuffer getScoreBuffer(int mode, int span) {
		LeaderboardScoreBuffer scoreBuffer;
		if (mode == RankMode.RANK_MODE_CLASSIC.ordinal()) {
			if (span == RankSpan.RANK_SPAN_DAILY.ordinal()) {
				scoreBuffer = m_classicDailyScoreBuffer;
			} else if (span == RankSpan.RANK_SPAN_WEEKLY.ordinal()) {
				scoreBuffer = m_classicWeeklyScoreBuffer;
			} else {
				scoreBuffer = m_classicAllTimeScoreBuffer;
			}
		} else {
			scoreBuffer = m_championAllTimeScoreBuffer;
		}
		return scoreBuffer;
	}

	/**
	 * Any span other than daily or weekly, including out-of-range values, maps to all-time.
	 */
	private int getTimeSpan(int span) {
		int leaderboardTimeSpan;
		if (span == RankSpan.RANK_SPAN_DAILY.ordinal()) {
			leaderboardTimeSpan = LeaderboardVariant.TIME_SPAN_DAILY;
		} else if (span == RankSpan.RANK_SPAN_WEEKLY.ordinal()) {
			leaderboardTimeSpan = LeaderboardVariant.TIME_SPAN_WEEKLY;
		} else {
			leaderboardTimeSpan = LeaderboardVariant.TIME_SPAN_ALL_TIME;
		}
		return leaderboardTimeSpan;
	}

	/**
	 * Counts as signed in only if the cached account is unexpired and already grants the default
	 * games scopes plus snapshots, the same options used by both sign-in paths.
	 */
	private boolean hasAlreadySignedIn() {
		boolean result = false;
		try {
			AppActivity activity = FunctionLibrary.getAppActivity();
			if (activity != null) {
				GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Games.SCOPE_GAMES_SNAPSHOTS).build();
				GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
				if (signInAccount != null && !signInAccount.isExpired() && GoogleSignIn.hasPermissions(signInAccount, googleSignInOptions.getScopeArray())) {
					result = true;
				}
			}
		} catch (Exception | Error ignored) {}
		return result;
	}

	private void onAuthenticatedFailed() {
		m_isAuthenticated = false;
		FunctionLibrary.onAuthenticatedFailed();
	}

	private void onAuthenticatedSuc() {
		m_isAuthenticated = true;
		FunctionLibrary.onAuthenticatedSuc();
	}

	/**
	 * Final step of both sign-in paths: success is declared only once the current player has
	 * loaded. A null or expired account, a missing activity, a failed task, a null player or any
	 * throw each end in onAuthenticatedFailed.
	 */
	private void requestPlayer(GoogleSignInAccount account) {
		if (account != null && !account.isExpired()) {
			AppActivity activity = FunctionLibrary.getAppActivity();
			if (activity != null) {
				try {
					// Cleared inside the completion listener, or in the catch below if the request
					// could not be started.
					m_onRequesting = true;
					PlayersClient playersClient = Games.getPlayersClient(activity, account);
					playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
								@Override
								public void onComplete(@NonNull Task<Player> task) {
									m_onRequesting = false;
									if (task.isSuccessful()) {
										try {
											Player player = task.getResult();
											if (player != null) {
												m_playServicesName = player.getDisplayName();
												// The name reaches FunctionLibrary before the
												// success callback, so a listener reacting to
												// success can already read getPlayServicesName.
												FunctionLibrary.onGetPlayServicesName(m_playServicesName);
												onAuthenticatedSuc();
											} else {
												onAuthenticatedFailed();
											}
										} catch (Exception | Error ignored) {
											onAuthenticatedFailed();
										}
									} else {
										onAuthenticatedFailed();
									}
								}
							});
				} catch (Exception | Error ignored) {
					m_onRequesting = false;
					onAuthenticatedFailed();
				}
			} else {
				onAuthenticatedFailed();
			}
		} else {
			onAuthenticatedFailed();
		}
	}

	/**
	 * Mirrors the slot selection of getScoreBuffer exactly; the two must change together or loads
	 * and pages would use different slots.
	 */
	private void setScoreBuffer(int mode, int span, LeaderboardScoreBuffer scoreBuffer) {
		if (mode == RankMode.RANK_MODE_CLASSIC.ordinal()) {
			if (span == RankSpan.RANK_SPAN_DAILY.ordinal()) {
				m_classicDailyScoreBuffer = scoreBuffer;
			} else if (span == RankSpan.RANK_SPAN_WEEKLY.ordinal()) {
				m_classicWeeklyScoreBuffer = scoreBuffer;
			} else {
				m_classicAllTimeScoreBuffer = scoreBuffer;
			}
		} else {
			m_championAllTimeScoreBuffer = scoreBuffer;
		}
	}

	/**
	 * Unlike requestPlayer, success here marks the player authenticated without fetching a display
	 * name, so m_playServicesName keeps its previous value.
	 */
	private void silentSignIn() {
		AppActivity activity = FunctionLibrary.getAppActivity();
		if (activity != null) {
			try {
				m_onRequesting = true;
				GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Games.SCOPE_GAMES_SNAPSHOTS).build();
				GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
				Task<GoogleSignInAccount> task = signInClient.silentSignIn();
				task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							onAuthenticatedSuc();
						} else {
							onAuthenticatedFailed();
						}
						m_onRequesting = false;
					}
				});
			} catch (Exception | Error ignored) {
				m_onRequesting = false;
				onAuthenticatedFailed();
			}
		} else {
			onAuthenticatedFailed();
		}
	}

	public String getPlayServicesName() {
		return m_playServicesName;
	}

	/**
	 * Never shows UI: it uses only an account already cached with the needed scopes, and reports
	 * failure otherwise so the game can offer a manual login.
	 */
	public void init() {
		if (hasAlreadySignedIn()) {
			AppActivity activity = FunctionLibrary.getAppActivity();
			if (activity != null) {
				requestPlayer(GoogleSignIn.getLastSignedInAccount(activity));
			} else {
				onAuthenticatedFailed();
			}
		} else {
			onAuthenticatedFailed();
		}
	}

	public boolean isAuthenticated() {
		return m_isAuthenticated;
	}

	/**
	 * Loads a page of up to MAX_RESULT scores around the current player and stores the buffer for
	 * later paging. Every failure path reports an empty list for the same mode and span.
	 */
	public void loadCenteredScores(final int mode, final int span) {
		try {
			LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
			if (leaderboardsClient != null) {
				leaderboardsClient.loadPlayerCenteredScores(
						getRankID(mode),
						getTimeSpan(span),
						LeaderboardVariant.COLLECTION_PUBLIC,
						MAX_RESULT,
						true).addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(@NonNull Exception e) {
									FunctionLibrary.onLoadCenteredScores(mode, span, new ArrayList<RankItemData>());
								}
							}).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
								@Override
								public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
									try {
										// The buffer is kept, not released, because loadMoreScores
										// later passes it back to the library to extend it.
										LeaderboardScoreBuffer scoreBuffer = data.get().getScores();
										// A reload replaces the stored buffer, which is released first.
										LeaderboardScoreBuffer old = getScoreBuffer(mode, span);
										if (old != null) {
											old.release();
										}
										setScoreBuffer(mode, span, scoreBuffer);
										List<RankItemData> list = new ArrayList<RankItemData>();
										// Rows come out in buffer order, so the list index matches
										// the buffer index that loadMoreScores later counts from.
										int count = scoreBuffer.getCount();
										for (int i = 0; i < count; i++) {
											LeaderboardScore score = scoreBuffer.get(i);
											list.add(new RankItemData(score.getRank(), score.getScoreHolderDisplayName(), score.getDisplayScore()));
										}
										FunctionLibrary.onLoadCenteredScores(mode, span, list);
									} catch (Exception | Error ignored) {
										FunctionLibrary.onLoadCenteredScores(mode, span, new ArrayList<RankItemData>());
									}
								}
							});
			} else {
				FunctionLibrary.onLoadCenteredScores(mode, span, new ArrayList<RankItemData>());
			}
		} catch (Exception | Error ignored) {
			FunctionLibrary.onLoadCenteredScores(mode, span, new ArrayList<RankItemData>());
		}
	}

	/**
	 * Expects the slot to hold a buffer from loadCenteredScores for the same mode and span. Only
	 * the newly loaded rows are reported, not the whole page.
	 */
	public void loadMoreScores(final int mode, final int span, final int direction) {
		try {
			LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
			if (leaderboardsClient != null) {
				leaderboardsClient.loadMoreScores(
						getScoreBuffer(mode, span),
						MAX_RESULT,
						getDirection(direction)).addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(@NonNull Exception e) {
									FunctionLibrary.onLoadMoreScores(mode, span, direction, new ArrayList<RankItemData>());
								}
							}).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
								@Override
								public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
									try {
										// Its count must be read before setScoreBuffer swaps the
										// slot, because that count marks where the new rows start
										// or end.
										LeaderboardScoreBuffer old = getScoreBuffer(mode, span);
										int count = old.getCount();
										LeaderboardScoreBuffer scoreBuffer = data.get().getScores();
										setScoreBuffer(mode, span, scoreBuffer);
										List<RankItemData> list = new ArrayList<RankItemData>();
										if (direction == RankDirection.RANK_DIRECTION_PREV.ordinal()) {
											// The returned buffer is treated as the old rows plus
											// new ones. Paging backward puts the new rows at the
											// front: with 25 stored and 50 returned, diff is 25
											// and indices 0 to 24 are sent.
											int diff = scoreBuffer.getCount() - count;
											for (int i = 0; i < diff; i++) {
												LeaderboardScore score = scoreBuffer.get(i);
												list.add(i, new RankItemData(score.getRank(), score.getScoreHolderDisplayName(), score.getDisplayScore()));
											}
										} else {
											// Paging forward appends the new rows: with 25 stored
											// and 50 returned, indices 25 to 49 are sent.
											int newCount = scoreBuffer.getCount();
											for (int i = count; i < newCount; i++) {
												LeaderboardScore score = scoreBuffer.get(i);
												list.add(new RankItemData(score.getRank(), score.getScoreHolderDisplayName(), score.getDisplayScore()));
											}
										}
										FunctionLibrary.onLoadMoreScores(mode, span, direction, list);
									} catch (Exception | Error ignored) {
										FunctionLibrary.onLoadMoreScores(mode, span, direction, new ArrayList<RankItemData>());
									}
								}
							});
			} else {
				FunctionLibrary.onLoadMoreScores(mode, span, direction, new ArrayList<RankItemData>());
			}
		} catch (Exception | Error ignored) {
			FunctionLibrary.onLoadMoreScores(mode, span, direction, new ArrayList<RankItemData>());
		}
	}

	/**
	 * Reports the player's own entry. A rank of -1 signals a failure or an exception, while 0 with
	 * empty strings means the request worked but the player has no score.
	 */
	public void loadMyScore(final int mode, final int span) {
		try {
			LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
			if (leaderboardsClient != null) {
				leaderboardsClient.loadCurrentPlayerLeaderboardScore(
						getRankID(mode),
						getTimeSpan(span),
						LeaderboardVariant.COLLECTION_PUBLIC).addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(@NonNull Exception e) {
									FunctionLibrary.onLoadMyScore(mode, span, new RankItemData(-1, "", ""));
								}
							}).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
								@Override
								public void onSuccess(AnnotatedData<LeaderboardScore> data) {
									try {
										LeaderboardScore score = data.get();
										if (score != null) {
											FunctionLibrary.onLoadMyScore(mode, span, new RankItemData(score.getRank(), score.getScoreHolderDisplayName(), score.getDisplayScore()));
										} else {
											FunctionLibrary.onLoadMyScore(mode, span, new RankItemData(0, "", ""));
										}
									} catch (Exception | Error ignored) {
										FunctionLibrary.onLoadMyScore(mode, span, new RankItemData(-1, "", ""));
									}
								}
							});
			} else {
				FunctionLibrary.onLoadMyScore(mode, span, new RankItemData(-1, "", ""));
			}
		} catch (Exception | Error ignored) {
			FunctionLibrary.onLoadMyScore(mode, span, new RankItemData(-1, "", ""));
		}
	}

	/**
	 * Opens the sign-in screen; its result arrives only through onActivityResult, which the host
	 * activity has to call.
	 */
	public void loginGameServicesManual() {
		// Stops a second sign-in screen, or one overlapping a player request, from being launched.
		if (m_onRequesting) {
			return;
		}
		Activity activity = FunctionLibrary.getAppActivity();
		if (activity != null) {
			try {
				m_onRequesting = true;
				GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Games.SCOPE_GAMES_SNAPSHOTS).build();
				GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
				Intent intent = signInClient.getSignInIntent();
				// m_onRequesting stays true after this point and is cleared only when
				// onActivityResult sees RC_SIGN_IN.
				activity.startActivityForResult(intent, RC_SIGN_IN);
			} catch (Exception | Error ignored) {
				m_onRequesting = false;
				onAuthenticatedFailed();
			}
		} else {
			onAuthenticatedFailed();
		}
	}

	/**
	 * Clears the pending flag before requestPlayer, which sets it again for the player fetch. Any
	 * other request code leaves the state unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RC_SIGN_IN) {
			m_onRequesting = false;
			try {
				GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
				if (signInResult != null && signInResult.isSuccess()) {
					requestPlayer(signInResult.getSignInAccount());
				} else {
					onAuthenticatedFailed();
				}
			} catch (Exception | Error ignored) {
				onAuthenticatedFailed();
			}
		}
	}

	/**
	 * Each slot is nulled after release, so a later load finds no stale buffer to release twice.
	 */
	public void onDestroy() {
		try {
			if (m_classicDailyScoreBuffer != null) {
				m_classicDailyScoreBuffer.release();
				m_classicDailyScoreBuffer = null;
			}
			if (m_classicWeeklyScoreBuffer != null) {
				m_classicWeeklyScoreBuffer.release();
				m_classicWeeklyScoreBuffer = null;
			}
			if (m_classicAllTimeScoreBuffer != null) {
				m_classicAllTimeScoreBuffer.release();
				m_classicAllTimeScoreBuffer = null;
			}
			if (m_championAllTimeScoreBuffer != null) {
				m_championAllTimeScoreBuffer.release();
				m_championAllTimeScoreBuffer = null;
			}
		} catch (Exception | Error ignored) {}
	}

	public void onResume() {
	}

	/**
	 * Fire-and-forget: with no usable signed-in account nothing is sent, and no callback reports
	 * success or failure.
	 */
	public void submitScore(int mode, int score) {
		LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
		if (leaderboardsClient != null) {
			leaderboardsClient.submitScore(getRankID(mode), score);
		}
	}

}
