/*
 * Runs the game's GL screen and ties it to Google Play Games sign-in, Firebase Auth, Firestore,
 * Analytics and Remote Config, Play Billing, mobile ads and in-app review. The game screen asks
 * for these through boolean request fields on CookieGameScreen. gameTick runs on the main thread
 * every 300 ms, clears each raised field and runs the matching action. Sign-in runs through
 * updateSignedInAccount, signInFirebase and loadPlayerProfile into loadCloudSave, which weighs the
 * Firestore user document against the local SaveData and then credits owned purchases. The static
 * saveData and saveOffset are shared state, and cloud counters are stored with saveOffset taken
 * off, so buildSaveMap and applyCloudSave must stay exact inverses.
 */
package com.jaltebex.sweetcookiesaga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effects.Assets2;
import app.effects.Board;
import app.framework.Screen;
import app.game.CountryCodes;
import app.game.GameMode;
import app.game.SaveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jaltebex.impl.GLGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends GLGame {

    /**
     * Shared generator; in this class its one use is drawing saveOffset once when the class loads.
     */
    public static final Random random = new Random();
    // Random offset kept on local counters; removed before the values go to the cloud
    public static final int saveOffset = random.nextInt(9999) + 1;
    /**
     * Local save state, created by loadSaveData in onCreate and written to preferences by
     * writeSaveData. It is null until loadSaveData runs, which is why saveGameIfDue checks it
     * first.
     */
    public static SaveData saveData = null;
    /**
     * Mirror of isSignedIn, refreshed at the start of every gameTick, so it can lag the real
     * sign-in state by up to one tick.
     */
    public static boolean signedIn = false;
    /**
     * Fallback version code. onCreate replaces it with the installed package's version code and
     * keeps 15 only if that lookup throws.
     */
    public static int localVersionCode = 15;
    /**
     * Filled from the Remote Config key app_vercode. While it stays 0, the release-mode version
     * check in gameTick keeps waiting.
     */
    public static int remoteVersionCode = 0;
    /**
     * Server LastConnectTime of the last cloud record that loadCloudSave treated as current or
     * accepted after repeated stale loads.
     */
    public static Timestamp lastConnectTime;
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Maps each SKU id to its details and is replaced as a whole by querySkuDetails;
     * buyProductByIndex starts a purchase only when this map is non-empty.
     */
    public static Map<String, com.android.billingclient.api.SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Compared with GameMode.BACK_MODE and GameMode.EXIT_MODE by the non-release branch of the
     * version check; any other value leaves that check pending.
     */
    public int lastMode = -1;
    public ReviewManager reviewManager;
    // Client used to sign in with Google APIs
    public GoogleSignInClient mGoogleSignInClient;
    // Client variables
    public GoogleSignInAccount mAccount;
    public LeaderboardsClient leaderboardsClient;
    public AchievementsClient achievementsClient;
    public PlayersClient playersClient;
    /**
     * Runs gameTick. onCreate posts it on tickHandler, and gameTick re-posts it until the activity
     * is finishing.
     */
    Runnable ticker;
    Handler tickHandler;
    /**
     * Set only after a successful load, and cleared when the ad is shown, fails to show or is
     * dismissed, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd = null;
    private RewardedAd mRewardedAd;
    /**
     * Wall-clock millis of the last cloud upload made by saveGameIfDue. Starting at 0 lets the
     * first save upload at once.
     */
    long lastSetCloudTimestamp = 0;
    /**
     * Set by onResume and consumed by the next gameTick, which then tries a silent sign-in.
     */
    public boolean onResumeCalled = false;
    /**
     * Counts cloud loads whose LastConnectTime was 600 s or more old. For the first two,
     * loadCloudSave pushes a fresh timestamp; from the third on it accepts the record as it is.
     */
    public int staleCloudLoadCount = 0;
    /**
     * Set when the user earns the reward during a rewarded ad; grantAdReward acts on it once the
     * ad is dismissed, then clears it.
     */
    public boolean rewardEarned = false;
    /**
     * Number of rewarded-ad load retries in the current failure run. It is reset by a successful
     * load and by an earned reward, which limits retries to one per run.
     */
    public int retryRewardCount = 0;
    public CookieGameScreen game = null;
    /**
     * True until the first GL surface is created; every later surface creation takes the
     * texture-release path in onSurfaceCreated.
     */
    boolean initialLoad = true;
    /**
     * Main-looper handler used only for billing reconnect delays; onDestroy removes everything
     * posted to it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private FirebaseFirestore mFirestore;
    private FirebaseAuth mAuth;
    private BillingClient billingClient;
    /**
     * Last successful result of queryOwnedPurchases; processPendingPurchases hands each entry to
     * handlePurchase after a cloud load.
     */
    private List<com.android.billingclient.api.Purchase> ownedPurchases;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Delay before the next billing reconnect. It doubles after each scheduled retry, up to 15
     * minutes.
     */
    private long billingRetryDelayMs = 1000;
    /**
     * Handles billing connection results. A ready connection loads product details and already
     * owned purchases; a failed setup or a dropped connection schedules another connect with
     * backoff.
     */
    private final BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            // 0 is the billing library's OK response code.
            if (billingResult.getResponseCode() == 0) {

                querySkuDetails();
                queryOwnedPurchases();
            } else {
                scheduleBillingRetry();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            scheduleBillingRetry();
        }
    };
    /**
     * Receives the results of purchase flows started by buyProductByIndex, plus any other purchase
     * updates the billing library reports.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                       @Nullable List<Purchase> purchases) {
            // On OK, every purchase in the list is consumed and credited. Response 1, the
            // library's user-cancel code, only shows a toast, and other codes are ignored.
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == 1) {
                if (game != null) {
                    game.toast.start(0, 1.2f, "User Purchase Cancel 2");
                }
            }
        }
    };

    // Returns true when the running package name does not match the expected one
    private boolean isPackageNameInvalid() {


        // Fails closed. A null name, any length other than 32, any sampled position holding a
        // different character, or any exception returns true; only a name that passes every check
        // returns false. gameTick calls finish() on true.
        try {

            String pkName = getPackageName();

            if (pkName == null) {
                return true;
            }
            // The length check comes before the charAt calls so that none of them, the highest at
            // index 30, can go out of range.
            if (pkName.length() != 32) {
                return true;
            }
            if (pkName.charAt(1) != 'o') {
                return true;
            }
            if (pkName.charAt(3) != '.') {
                return true;
            }
            if (pkName.charAt(4) != 'o') {
                return true;
            }
            if (pkName.charAt(6) != 'd') {
                return true;
            }
            if (pkName.charAt(11) != 'y') {
                return true;
            }
            if (pkName.charAt(14) != 'l') {
                return true;
            }
            if (pkName.charAt(17) != 's') {
                return true;
            }
            if (pkName.charAt(19) != 'e') {
                return true;
            }
            if (pkName.charAt(21) != 't') {
                return true;
            }
            if (pkName.charAt(23) != 'o') {
                return true;
            }
            if (pkName.charAt(27) != 'e') {
                return true;
            }
            if (pkName.charAt(30) != 'g') {
                return true;
            }
            return false;
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Only a strictly newer remote code counts; an equal or older code, and the unfetched value 0,
     * give false.
     */
    private boolean isUpdateRequired() {
        return localVersionCode < remoteVersionCode;
    }

    private void logApiError(Exception exception, String contextMessage) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            int statusCode = apiException.getStatusCode();
        }
    }

    /**
     * Asks the sign-in library for the last signed-in account on every call, so the result follows
     * sign-out without any flag cached here.
     */
    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Target of the delayed retries posted by scheduleBillingRetry; it reuses the same state
     * listener.
     */
    private void startBillingConnection() {
        billingClient.startConnection(billingStateListener);
    }

    /**
     * Builds the leaderboard, achievement and player clients for this account, then starts
     * Firebase sign-in. Firebase sign-in in turn loads the player profile and the cloud save.
     */
    private void initGamesClients(GoogleSignInAccount account) {
        leaderboardsClient = Games.getLeaderboardsClient(this, account);
        achievementsClient = Games.getAchievementsClient(this, account);
        playersClient = Games.getPlayersClient(this, account);
        signInFirebase(account);
    }

    /**
     * Compares by reference, so the clients and Firebase sign-in are rebuilt whenever a different
     * account object arrives, and skipped when the same object is passed again.
     */
    private void updateSignedInAccount(GoogleSignInAccount account) {
        if (mAccount != account) {
            mAccount = account;
            initGamesClients(account);
        }
    }

    /**
     * Drops the three game-service clients. showLeaderboards, submitStarScore, unlockAchievements
     * and loadPlayerProfile check for null before using them.
     */
    private void clearGamesClients() {
        leaderboardsClient = null;
        achievementsClient = null;
        playersClient = null;
    }

    /**
     * Triggered from gameTick after each resume; it completes without UI when an earlier sign-in
     * is still valid.
     */
    private void silentSignIn() {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    updateSignedInAccount(task.getResult());
                } else {
                    // An offline failure also raises signOutRequested for the next tick; the toast
                    // appears only when screenState is not 0.
                    if (!isNetworkConnected() && game != null) {
                        if (game.toast != null && game.screenState != 0) {
                            game.toast.start(-70, 1.2f, getResources().getString(R.string.RoomCreatedNotOnlineConnectToInternet));
                        }
                        game.signOutRequested = true;
                    }
                    clearGamesClients();
                }
            }
        });
    }

    /**
     * The completion callback is empty, and the ad loads started from gameTick do not wait for it.
     */
    private void initMobileAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Consumes the purchase first and credits coins only once consumption succeeds. A consumed
     * product can be bought again, while one that fails to consume is not credited and stays owned
     * for a later queryOwnedPurchases.
     */
    private void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == 0) {
                    // A purchase can carry several SKUs. Each known one adds its own coin amount,
                    // and an unknown id adds nothing.
                    for (String skuId : purchase.getSkus()) {
                        if (skuId.equals("jaltebex.sweetcookiesaga.coin1000")) {
                            game.addCoins(1000);
                            // Requests a forced cloud upload on the next gameTick so the new
                            // balance reaches Firestore.
                            game.cloudSaveRequested = true;
                            if (mFirebaseAnalytics != null) {
                                int stageIndex = game.getStageIndex();
                                // Swaps the quotient and remainder by 15: stage index 17 becomes 2
                                // * 15 + 1 = 31, and index 3 becomes 45.
                                stageIndex = (stageIndex % 15) * 15 + (stageIndex / 15);
                                Bundle params = new Bundle();
                                params.putInt("LastStage", stageIndex);
                                params.putInt("Retry_Count", saveData.getRetryCount());
                                params.putInt("InAppIndex", 1000);
                                mFirebaseAnalytics.logEvent("InAppPurchase", params);
                            }
                        } else if (skuId.equals("jaltebex.sweetcookiesaga.coin5500")) {
                            game.addCoins(5500);
                            game.cloudSaveRequested = true;
                            if (mFirebaseAnalytics != null) {
                                int stageIndex = game.getStageIndex();
                                stageIndex = (stageIndex % 15) * 15 + (stageIndex / 15);
                                Bundle params = new Bundle();
                                params.putInt("LastStage", stageIndex);
                                params.putInt("Retry_Count", saveData.getRetryCount());
                                params.putInt("InAppIndex", 5500);
                                mFirebaseAnalytics.logEvent("InAppPurchase", params);
                            }
                        } else if (skuId.equals("jaltebex.sweetcookiesaga.coin12000")) {
                            game.addCoins(12000);
                            game.cloudSaveRequested = true;
                            if (mFirebaseAnalytics != null) {
                                int stageIndex = game.getStageIndex();
                                stageIndex = (stageIndex % 15) * 15 + (stageIndex / 15);
                                Bundle params = new Bundle();
                                params.putInt("LastStage", stageIndex);
                                params.putInt("Retry_Count", saveData.getRetryCount());
                                params.putInt("InAppIndex", 12000);
                                mFirebaseAnalytics.logEvent("InAppPurchase", params);
                            }
                        } else if (skuId.equals("jaltebex.sweetcookiesaga.coin55000")) {
                            game.addCoins(55000);
                            game.cloudSaveRequested = true;
                            if (mFirebaseAnalytics != null) {
                                int stageIndex = game.getStageIndex();
                                stageIndex = (stageIndex % 15) * 15 + (stageIndex / 15);
                                Bundle params = new Bundle();
                                params.putInt("LastStage", stageIndex);
                                params.putInt("Retry_Count", saveData.getRetryCount());
                                params.putInt("InAppIndex", 55000);
                                mFirebaseAnalytics.logEvent("InAppPurchase", params);
                            }
                        }
                    }
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Step after Firebase sign-in. It stores the player's name, id and icon URI on
     * Assets2.emptyIcon, then loads the cloud save, which uses that player id as the document key.
     */
    private void loadPlayerProfile() {

        PlayersClient playersClient = this.playersClient;
        // Returns quietly when clearGamesClients has run, for example after a failed silent
        // sign-in.
        if (playersClient == null) {
            return;
        }

        playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Assets2.emptyIcon.setPlayerInfo(
                        player.getDisplayName(),
                        player.getPlayerId(),
                        player.getIconImageUri());
                if (mFirestore != null) {
                    loadCloudSave();
                }
            }
        });
    }

    /**
     * Exchanges the account's server auth code for a Firebase credential; the code is available
     * because onCreate requests one in the sign-in options. A failed exchange is ignored, so the
     * profile and cloud save are not loaded.
     */
    private void signInFirebase(GoogleSignInAccount account) {
        String serverAuthCode = account.getServerAuthCode();

        mAuth.signInWithCredential(PlayGamesAuthProvider.getCredential(serverAuthCode))
                .addOnCompleteListener(this, new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(@NonNull Task<Object> task) {
                        if (task.isSuccessful()) {
                            loadPlayerProfile();
                        }
                    }
                });
    }

    /**
     * Called only after loadCloudSave has weighed the cloud record, so coins from unconsumed
     * purchases are added on top of any restored balance instead of being replaced by it.
     */
    private void processPendingPurchases() {
        if (ownedPurchases.size() > 0) {
            for (Purchase purchase : ownedPurchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Only stores the list and consumes nothing here; a failed query keeps the previous list.
     */
    private void queryOwnedPurchases() {
        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == 0) {
                    ownedPurchases = list;
                }
            }
        });
    }

    /**
     * Clears the game clients whether or not sign-out succeeded.
     */
    private void signOutGoogle() {
        mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    logApiError(task.getException(), "SignOut Fail");
                }
                clearGamesClients();
            }
        });
    }

    /**
     * Asks for the details of the four coin products; the resulting map is what buyProductByIndex
     * passes to the purchase flow.
     */
    private void querySkuDetails() {

        final List<String> skuList = new ArrayList<String>();
        skuList.add("jaltebex.sweetcookiesaga.coin1000");
        skuList.add("jaltebex.sweetcookiesaga.coin5500");
        skuList.add("jaltebex.sweetcookiesaga.coin12000");
        skuList.add("jaltebex.sweetcookiesaga.coin55000");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                             @Nullable List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
                if (billingClient == null) {
                    return;
                }
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                if (responseCode == 0) {
                    int count = skuList.size();

                    // A new map is built and then swapped in whole, so readers never see a
                    // half-filled map; a null list keeps the old one.
                    if (skuDetailsList != null) {
                        Map<String, com.android.billingclient.api.SkuDetails> map = new HashMap<>();
                        for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
                            map.put(skuDetails.getSku(), skuDetails);
                        }
                        skuDetailsMap = map;
                    }
                }
            }
        });
    }

    /**
     * Posts the reconnect with the current delay, then doubles the delay up to 900000 ms.
     * Successive delays run 1 s, 2 s, 4 s and so on up to 512 s, then stay at 900 s.
     */
    private void scheduleBillingRetry() {
        handler.postDelayed(() -> startBillingConnection(), billingRetryDelayMs);
        billingRetryDelayMs = Math.min(billingRetryDelayMs * 2, 15 * 60 * 1000);
    }

    /**
     * Runs when a rewarded ad is dismissed. It does nothing unless onUserEarnedReward set
     * rewardEarned, so closing the ad before the reward gives no retry.
     */
    private void grantAdReward() {

        if (rewardEarned) {
            rewardEarned = false;
            game.onRetry();
            retryRewardCount = 0;

            if (mFirebaseAnalytics != null && game != null) {
                Bundle params = new Bundle();
                // level is zero-based, so the event reports the first stage as 1.
                params.putInt("Stage_Number", game.levelSelector.level + 1);
                params.putInt("Retry_Count", saveData.getRetryCount());
                mFirebaseAnalytics.logEvent("View_Video_Ad", params);
            }

            if (game != null) {
                game.rewardUsed = true;
            }
        }
    }

    private void saveGame() {
        saveGameIfDue(false);
    }

    /**
     * Always writes preferences first. The Firestore upload follows only when forced or when more
     * than 1500 ms have passed since the last upload. Example: an upload at 0 ms, a save at 1000
     * ms that stays local, then one at 1600 ms that uploads.
     */
    private void saveGameIfDue(boolean force) {
        if (saveData == null) {
            return;
        }

        writeSaveData();

        long now = System.currentTimeMillis();
        if (!force && now - lastSetCloudTimestamp <= 1500) {
            return;
        }

        lastSetCloudTimestamp = now;
        uploadSaveData(true);
    }

    /**
     * Creates the client with purchaseUpdateListener and connects; the state listener then loads
     * products and owned purchases, or retries.
     */
    private void startBilling() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(billingStateListener);
        }
    }

    /**
     * Without a loaded ad nothing is shown; the call only starts a load for the next request.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            Assets2.playMusic(1, 0, false);
            mInterstitialAd.show(this);
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Opens the star-count leaderboard UI when signed in and the client exists; when not signed
     * in, it starts interactive sign-in instead.
     */
    private void showLeaderboards() {
        if (isSignedIn()) {
            if (leaderboardsClient != null) {
                leaderboardsClient
                        .getLeaderboardIntent(
                                getString(R.string.leaderboard_number_of_stars))
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, 5001);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                logApiError(exception, "Load Leaderboards Failed");
                            }
                        });
            }
        } else {
            startSignIn();
        }
    }

    private void submitStarScore() {
        if (!isSignedIn() || game == null) {
            return;
        }

        // Each entry packs the stars of 15 stages, two bits per stage
        int totalStars = 0;
        // Four worlds of 15 stages each.
        for (int i = 0; i < 4; ++i) {
            int packedStars = game.worldStars[i].count;
            for (int j = 0; j < 15; ++j) {
                // Example: a packed value of 11 (binary 1011) gives 3 for the first stage and 2
                // for the second, 5 stars in all.
                totalStars += packedStars & 0x3;
                packedStars >>= 2;
            }
        }

        // A zero total is not submitted.
        if (totalStars > 0 && leaderboardsClient != null) {
            leaderboardsClient.submitScore(getString(R.string.leaderboard_number_of_stars), totalStars);
        }
    }

    /**
     * Prefers the SIM country, then the network country except on CDMA phones; either must be two
     * letters and is lower-cased. Returns null when neither fits or the telephony lookup throws,
     * and createScreen then falls back to the locale's country.
     */
    public String getCountryCode() {
        String result = null;

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE);

            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                result = simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    result = networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {

        }

        return result;

    }

    /**
     * A connecting network counts as online; no connectivity service or no active network counts
     * as offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        boolean online;
        if (info.isConnectedOrConnecting()) {
            online = true;
        } else {
            online = false;
        }

        return online;

    }

    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public AlertDialog.Builder createAlertDialogBuilder() {
        // The device-default dialog theme needs API 14, so older devices get the plain builder.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new AlertDialog.Builder(this);
        }

        return createDialogBuilder();
    }

    public AlertDialog.Builder createDialogBuilder() {
        return new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
    }

    /**
     * Used to show sign-in failures from onActivityResult, with a single OK button that only
     * closes the dialog.
     */
    public Dialog createSignInErrorDialog(String message) {
        AlertDialog.Builder builder = createAlertDialogBuilder();

        String title = "Sign in Failed";

        builder.setMessage(message)
                .setTitle(title)
                .setNegativeButton(android.R.string.ok, null);

        return builder.create();
    }

    /**
     * Uses request code 9001, which onActivityResult matches to read the result; does nothing when
     * already signed in.
     */
    public void startSignIn() {
        if (!isSignedIn()) {
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), 9001);
        }
    }

    public void gameTick() {
        // Each request field below is cleared before its action runs, so an action fires once per
        // request even when it posts further work.
        signedIn = isSignedIn();

        if (game != null) {
            // dragging together with spinAngle above 1.5 works as a one-shot trigger. The package
            // check runs, then dragging is cleared, the screen is kept on, and both ad types start
            // loading.
            if (game.dragging && game.spinAngle > 1.5f && Assets2.emptyIcon != null) {
                if (isPackageNameInvalid()) {
                    finish();
                } else {
                    game.dragging = false;

                    keepScreenOn();
                    loadInterstitialAd();
                    loadRewardedAd();
                }
            }

            // In release mode the check waits for remoteVersionCode to arrive and for screenState
            // to leave 0. An update sets updateAvailable, and the update panel also opens when the
            // gap is more than one: local 15 against remote 16 only sets the flag, while remote 17
            // also opens the panel.
            if (game.versionCheckPending) {
                if (GameMode.activeMode == GameMode.RELEASE_MODE) {
                    if (remoteVersionCode > 0) {
                        if (isUpdateRequired()) {
                            if (game.screenState != 0) {
                                game.versionCheckPending = false;
                                game.updateAvailable = true;
                                if (remoteVersionCode - localVersionCode > 1) {
                                    game.toggleUpdatePanel();
                                }
                            }
                        } else {
                            if (game.screenState != 0) {
                                game.versionCheckPending = false;
                            }
                        }
                    }
                } else {
                    // Outside release mode, lastMode decides: BACK_MODE ends the check, and
                    // EXIT_MODE ends it and closes the activity further down this same tick.
                    if (lastMode == GameMode.BACK_MODE) {
                        game.versionCheckPending = false;
                    } else if (lastMode == GameMode.EXIT_MODE) {
                        game.versionCheckPending = false;
                        game.finishRequested = true;
                    }
                }
            }

            // The silent sign-in requested by onResume runs here.
            if (onResumeCalled) {
                onResumeCalled = false;
                silentSignIn();
            }
            if (game.facebookPageRequested) {
                game.facebookPageRequested = false;
                openFacebookPage();
            }
            // requestedProduct holds a product index from 1 to 4; 0 means no request.
            if (game.requestedProduct > 0) {
                int productClicked = game.requestedProduct;
                game.requestedProduct = 0;
                buyProductByIndex(productClicked);
            }
            if (game.storePageRequested) {
                game.storePageRequested = false;
                openStorePage();
            }
            if (game.promoPageRequested) {
                game.promoPageRequested = false;
                // promoIndex picks the package name from promoPackages whose market page opens.
                openMarketPage(game.promoPackages[game.promoIndex]);
            }
            if (game.reviewRequested) {
                game.reviewRequested = false;
                requestReview();
            }
            if (game.updatePageRequested) {
                game.updatePageRequested = false;
                // The update page is this app's own market listing.
                openMarketPage(getPackageName());
            }
            if (game.signInRequested) {
                game.signInRequested = false;
                startSignIn();
            }
            if (game.signOutRequested) {
                game.signOutRequested = false;
                signOutGoogle();
            }
            if (game.leaderboardsRequested) {
                game.leaderboardsRequested = false;
                showLeaderboards();
            }
            if (game.finishRequested) {
                game.finishRequested = false;
                finish();
            }
            if (game.submitScoreRequested) {
                game.submitScoreRequested = false;
                submitStarScore();
            }
            if (game.unlockAchievementsRequested) {
                game.unlockAchievementsRequested = false;
                unlockAchievements();
            }
            if (game.achievementsRequested) {
                game.achievementsRequested = false;
                showAchievements();
            }
            if (game.interstitialRequested) {
                game.interstitialRequested = false;
                showInterstitialAd();
            }
            if (game.rewardedAdRequested) {
                game.rewardedAdRequested = false;
                showRewardedAd();
            }
            if (game.saveRequested) {
                game.saveRequested = false;
                saveGame();
            }
            // Forced path: uploads regardless of the 1500 ms throttle.
            if (game.cloudSaveRequested) {
                game.cloudSaveRequested = false;
                saveGameIfDue(true);
            }
        }

        // Stops the loop once the activity is finishing; otherwise the next tick runs in 300 ms.
        if (isFinishing()) {
            return;
        }
        tickHandler.postDelayed(ticker, 300);
    }

    /**
     * Creates or refreshes this player's Firestore document by merging fixed profile fields, a
     * server timestamp and the full save map. A successful write calls loadCloudSave, which now
     * finds the document. loadCloudSave calls this method when the document is missing, so a first
     * sign-in writes the local save and then reads it back.
     */
    public void uploadUserProfile() {
        boolean isSignIn = isSignedIn();
        String playerId;
        if (!isSignIn) {
            if (game != null) {
                if (isNetworkConnected()) {
                    game.toast.start(0, 1.2f, "Not SignIn");
                }
            }
        } else {

            playerId = Assets2.emptyIcon.playerId;
            // Without a player id there is no document path, so nothing is written.
            if (playerId != null && playerId.equals("") == false) {

                // Release mode writes to users and every other mode to users_test.
                String collectionName = GameMode.activeMode == GameMode.RELEASE_MODE ? "users" : "users_test";
                DocumentReference reference = mFirestore.collection(collectionName)
                        .document(Assets2.emptyIcon.playerId);

                Map<String, Object> userMap = new HashMap<>();
                userMap.put("Os", "Android");
                userMap.put("Vip", "0");
                if (game != null) {
                    userMap.put("Country", CountryCodes.getCountryIndex(game.countryCode));
                }
                userMap.put("Name", Assets2.emptyIcon.displayName);
                if (mAuth != null) {
                    userMap.put("author_uid", mAuth.getUid());
                }
                // Server-side timestamp, which loadCloudSave later compares with the device clock.
                userMap.put("LastConnectTime", FieldValue.serverTimestamp());
                userMap.putAll(buildSaveMap());

                reference.set(userMap, SetOptions.merge())
                        .addOnSuccessListener(
                                new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        loadCloudSave();
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {

                                    }
                                });

            }
        }

    }

    /**
     * Requests review info and launches the in-app review flow; the outcome is not used, and a
     * failed request shows nothing.
     */
    void requestReview() {
        reviewManager = ReviewManagerFactory.create(this);
        com.google.android.play.core.tasks.Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<com.google.android.play.core.review.ReviewInfo>() {
            @Override
            public void onComplete(@NonNull com.google.android.play.core.tasks.Task<com.google.android.play.core.review.ReviewInfo> task) {
                if (task.isSuccessful()) {
                    com.google.android.play.core.review.ReviewInfo reviewInfo = task.getResult();
                    com.google.android.play.core.tasks.Task<Void> flow = reviewManager.launchReviewFlow(GameActivity.this, reviewInfo);
                    flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.play.core.tasks.Task<Void> task) {
                            boolean complete = task.isSuccessful();
                        }
                    });
                }
            }
        });

    }

    public void buyProductByIndex(int productIndex) {
        // Only indexes 1 to 4 are accepted, and only when signed in; they map in order to the
        // 1000, 5500, 12000 and 55000 coin products.
        if (productIndex > 0 && productIndex < 5) {
            if (!isSignedIn()) {
                return;
            }
        } else {
            return;
        }

        if (billingClient == null) {
            return;
        }

        String skuId = "jaltebex.sweetcookiesaga.coin1000";
        switch (productIndex) {
            case (1):
                skuId = "jaltebex.sweetcookiesaga.coin1000";
                break;
            case (2):
                skuId = "jaltebex.sweetcookiesaga.coin5500";
                break;
            case (3):
                skuId = "jaltebex.sweetcookiesaga.coin12000";
                break;
            case (4):
                skuId = "jaltebex.sweetcookiesaga.coin55000";
                break;
            default:
        }

        // Billing UI starts only when the client is ready and product details have loaded;
        // otherwise the request is dropped. The response code is discarded, and the outcome
        // arrives through purchaseUpdateListener.
        if (billingClient.isReady() && skuDetailsMap.size() > 0) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsMap.get(skuId));
            billingClient.launchBillingFlow(GameActivity.this, builder.build()).getResponseCode();
        }

    }

    public void fetchRemoteConfig() {

        // Reads app_vercode whether or not this fetch succeeded, so a failed fetch still yields
        // the last activated value. onCreate's settings allow at most one fetch per hour.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult().booleanValue();
                        }

                        remoteVersionCode = (int) mFirebaseRemoteConfig.getLong("app_vercode");

                    }
                });

    }

    /**
     * Sums the four local stageUnlocks counts and the four cloud iStarNum values, then applies the
     * cloud record when its sum is at least the local one, so ties go to the cloud. Example: local
     * 12 against cloud 12 applies the cloud record; local 13 keeps local data. An incomplete cloud
     * record wins only when the local sum is 0.
     */
    public void restoreIfCloudAhead(Map<String, Object> data) {
        long cloudStarNum = 0;
        long localStarNum = 0;
        for (int i = 0; i < 4; ++i) {
            localStarNum += saveData.stageUnlocks[i].count;
        }
        long starSum = 0;
        try {
            for (int i = 0; i < 4; ++i) {
                starSum += (Long) ((Map<String, Object>) data.get("stageunlock" + i)).get("iStarNum");
            }
            cloudStarNum = starSum;
        } catch (Exception e) {
            // an incomplete cloud record counts as zero stars
        }
        if (cloudStarNum >= localStarNum) {
            applyCloudSave(data);
        }
    }

    /**
     * Reads this player's document. A record written less than 600 s ago is taken as current. An
     * older one is still weighed by restoreIfCloudAhead; for the first two such loads,
     * uploadSaveData(false) refreshes only the profile fields and timestamp, and its success
     * reloads the document. From the third stale load on, the record is accepted like a current
     * one.
     */
    public void loadCloudSave() {
        if (isSignedIn()) {
            String collectionName = GameMode.activeMode == GameMode.RELEASE_MODE ? "users"
                    : "users_test";
            mFirestore.collection(collectionName).document(Assets2.emptyIcon.playerId)
                    .get()
                    .addOnCompleteListener(
                            new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(
                                        @NonNull Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot doc = task.getResult();
                                        if (doc.exists()) {
                                            try {
                                                // A missing LastConnectTime, or a field of another
                                                // type, throws inside this try and skips the rest of
                                                // the load.
                                                Map<String, Object> data = doc.getData();
                                                Timestamp timestamp = (Timestamp) data
                                                        .get("LastConnectTime");
                                                // Compares server time of the last write with the
                                                // device clock, so a wrong device clock shifts this
                                                // difference.
                                                long secDif = Timestamp.now()
                                                        .getSeconds() - timestamp
                                                        .getSeconds();

                                                if (secDif < 10 * 60) {
                                                    lastConnectTime = timestamp;
                                                    restoreIfCloudAhead(data);
                                                    // Pending purchases are credited only on the current
                                                    // and accepted paths, after any restore.
                                                    processPendingPurchases();
                                                } else if (++staleCloudLoadCount <= 2) {

                                                    restoreIfCloudAhead(data);
                                                    // Writes no save fields, only a fresh server
                                                    // timestamp; its success reloads the document, which
                                                    // then normally takes the current branch.
                                                    uploadSaveData(false);
                                                } else {

                                                    lastConnectTime = timestamp;
                                                    restoreIfCloudAhead(data);
                                                    processPendingPurchases();
                                                }
                                            } catch (Exception ex) {

                                            }

                                        } else {
                                            // No document yet: when online, uploadUserProfile
                                            // creates one from local data.
                                            if (isNetworkConnected()) {
                                                uploadUserProfile();
                                            }
                                        }
                                    }
                                }
                            });
        } else {
            // Not signed in: starts interactive sign-in if the game screen exists.
            if (game != null) {
                startSignIn();
            }
        }
    }

    @Override
    public Screen createScreen() {

        // Builds the game screen once per activity instance; later calls return the same object.
        if (game == null) {
            game = new CookieGameScreen(this, getResources().getDisplayMetrics().xdpi,
                    getResources().getDisplayMetrics().ydpi);
            game.countryCode = getCountryCode();
            String localeCountry = getResources().getConfiguration().locale.getCountry();
            // SIM or network country comes first, with the locale's country as fallback.
            if (game.countryCode == null) {
                game.countryCode = localeCountry;
            }
            game.attachTo(gameView);
        }

        return game;
    }

    public void openStorePage() {

        // Failures, such as no app able to handle the intent, are swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent = buildStoreIntent(intent);
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    public void openFacebookPage() {

        // Opens a fixed web page; failures are swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/studio"));
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    public void openMarketPage(String bundleName) {

        // Opens the store listing for the given package through the market scheme; used for promo
        // apps and for this app's own update page.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bundleName));
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    public void loadSaveData() {

        // Reads the save from this activity's private preferences under the key savegame, the same
        // key writeSaveData uses.
        saveData = new SaveData(getPreferences(Context.MODE_PRIVATE), "savegame");
    }

    /**
     * Same write as uploadUserProfile, but without Os and Vip, and with the save map only when
     * includeSave is true. loadCloudSave passes false so that only the timestamp and profile
     * fields are refreshed. Success reloads the cloud save.
     */
    public void uploadSaveData(boolean includeSave) {
        boolean isSignIn = isSignedIn();
        String playerId;
        if (!isSignIn) {
            if (game != null) {
                if (isNetworkConnected()) {
                    game.toast.start(0, 1.2f, "Not SignIn");
                }
            }
        } else {
            boolean isConnected = isNetworkConnected();

            playerId = Assets2.emptyIcon.playerId;
            if (playerId != null && playerId.equals("") == false) {

                String collectionName = GameMode.activeMode == GameMode.RELEASE_MODE ? "users" : "users_test";
                DocumentReference reference = mFirestore.collection(collectionName)
                        .document(Assets2.emptyIcon.playerId);

                Map<String, Object> userMap = new HashMap<>();
                if (game != null) {
                    userMap.put("Country", CountryCodes.getCountryIndex(game.countryCode));
                }
                userMap.put("Name", Assets2.emptyIcon.displayName);
                if (mAuth != null) {
                    userMap.put("author_uid", mAuth.getUid());
                }
                userMap.put("LastConnectTime", FieldValue.serverTimestamp());

                if (includeSave) {
                    userMap.putAll(buildSaveMap());
                }
                reference.set(userMap, SetOptions.merge())
                        .addOnSuccessListener(
                                new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        loadCloudSave();
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {

                                    }
                                });

            }
        }
    }

    /**
     * Takes saveOffset off every counter and nests each world's count as stageunlock0 to
     * stageunlock3 with key iStarNum; booleans go as they are. Example: saveOffset 500 and 1500
     * coins give iCoinNum 1000, and applyCloudSave adds the same 500 back. A null saveData gives
     * an empty map.
     */
    public Map<String, Object> buildSaveMap() {

        Map<String, Object> root = new HashMap<>();
        if (saveData != null) {

            root.put("bMusic", saveData.musicOn);
            root.put("bEffectSound", saveData.effectSoundOn);
            root.put("iCoinNum", saveData.coins - saveOffset);
            root.put("iTotalCoinNum", saveData.totalCoins - saveOffset);
            root.put("iBooster1Num", saveData.boosterCounts[0] - saveOffset);
            root.put("iBooster2Num", saveData.boosterCounts[1] - saveOffset);
            root.put("iBooster3Num", saveData.boosterCounts[2] - saveOffset);
            root.put("iRetryNum", saveData.retryCount - saveOffset);
            for (int world = 0; world < 4; ++world) {
                if (saveData.stageUnlocks[world] != null) {
                    Map<String, Object> stageMap = new HashMap<>();
                    stageMap.put("iStarNum", saveData.stageUnlocks[world].count);
                    root.put("stageunlock" + world, stageMap);
                }
            }
        }
        return root;
    }

    /**
     * When the Play Store package is installed, its launch intent is retargeted to a VIEW of the
     * developer page; otherwise, including when that package is missing, a plain VIEW intent opens
     * the same page.
     */
    public final Intent buildStoreIntent(Intent intent) {
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo("com.android.vending", 0);

            if (info.packageName.equals("com.android.vending")) {
                intent = getPackageManager()
                        .getLaunchIntentForPackage("com.android.vending");

                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                        "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));

                return intent;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                            "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
        }

        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(
                        "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));

    }

    /**
     * Loads one interstitial into mInterstitialAd. A dismissed ad starts the next load, while a
     * failed load or failed show leaves the slot empty until showInterstitialAd or gameTick loads
     * again.
     */
    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.ad_inte_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Loads one rewarded ad. A failed load is retried once, and the retry counter resets when a
     * load succeeds. Dismissal drops the ad, starts the next load, then lets grantAdReward act on
     * any earned reward.
     */
    public void loadRewardedAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.ad_reward_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {

                mRewardedAd = rewardedAd;
                retryRewardCount = 0;
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mRewardedAd = null;
                        loadRewardedAd();

                        grantAdReward();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        // Calls Assets2.playMusic as the ad takes the screen, as
                        // showInterstitialAd does before showing.
                        Assets2.playMusic(1, 0, false);
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A count below 1 allows exactly one retry: when the retry fails too, it sees 1
                // and stops.
                if (retryRewardCount < 1) {
                    mRewardedAd = null;
                    loadRewardedAd();
                    ++retryRewardCount;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-in result (9001) is handled; the 5001 results from the leaderboard and
        // achievement screens pass only through the base class.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                updateSignedInAccount(account);
            } catch (ApiException apiException) {
                // On failure the game clients are cleared and a dialog shows the exception
                // message, or a fixed text when there is none.
                if (!isNetworkConnected()) {
                    Log.e("tag", "Internet Not Connected");
                } else {
                    Log.e("tag", "Internet Connected else Problem");
                }
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) {
                    message = "Message is null";
                }

                clearGamesClients();
                createSignInErrorDialog(message).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never closes the activity directly; the
        // exit dialog or a quit flow has to.
        if (isFinishing()) {
            return;
        }
        if (game == null) {
            return;
        }

        // Closes the topmost overlay first. In state 1 the order is coin shop, options, update
        // panel, then the exit dialog. In state 2 it is coin shop, booster shop, message, then a
        // quit confirmation only while the board's goals are incomplete. State 3 returns to state
        // 1, and other states ignore Back.
        switch (game.screenState) {
            case 1:
                Board.playClickSound();
                if (game.coinShopOpen) {
                    game.toggleCoinShop();
                } else if (game.optionsOpen) {
                    game.toggleOptions();
                } else if (game.updatePanelOpen) {
                    game.toggleUpdatePanel();
                } else {
                    game.toggleExitDialog();
                }
                break;
            case 2:
                Board.playClickSound();
                if (game.coinShopOpen) {
                    game.toggleCoinShop();
                } else if (game.boosterShopOpen) {
                    game.toggleBoosterShop();
                } else if (game.messageOpen) {
                    game.toggleMessage();
                } else if (!game.board.goalsComplete()) {
                    game.toggleQuitConfirm();
                }
                break;
            case 3:
                Board.playClickSound();
                game.setState(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup order matters: preferences are read before any tick can save, billing and Firebase
        // clients exist before the first tick at 1000 ms, and the sign-in client exists before the
        // silent sign-in that onResume defers to gameTick.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestServerAuthCode(
                                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                        .build());

        Assets2.imageManager = ImageManager.create(this);
        Assets2.clearCaches();

        loadSaveData();

        initMobileAds();

        try {

            // API 28 and newer read the long version code, cast to int; older releases read
            // versionCode. A failed lookup keeps the default 15.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                localVersionCode = (int) getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
            } else {
                localVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            }

        } catch (Exception e) {

        }

        startBilling();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote Config may fetch at most once every 3600 s; fetchAndActivate inside that window
        // uses cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchInterval(60 * 60)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        FirebaseFirestore.setLoggingEnabled(true);
        mFirestore = FirebaseFirestore.getInstance();

        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

        mFirestore.setFirestoreSettings(settings);
        mAuth = FirebaseAuth.getInstance();

        ticker = new Runnable() {
            public void run() {
                gameTick();
            }
        };

        if (mFirebaseRemoteConfig != null) {
            fetchRemoteConfig();
        }

        // Handler() binds to the calling thread's looper, the main thread here, so gameTick runs
        // on the UI thread.
        tickHandler = new Handler();
        tickHandler.postDelayed(ticker, 1000);

    }

    @Override
    public void onDestroy() {
        // Stops the tick loop and pending billing retries before the base teardown, then closes
        // the billing connection if it is ready.
        Assets2.pauseMusic();
        tickHandler.removeCallbacks(ticker);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        super.onDrawFrame(gl);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Music is stopped on pause only on API 21 and newer.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Assets2.stopMusic();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // resumeGame is inherited; the sign-in check waits for the next gameTick through
        // onResumeCalled.
        resumeGame();

        onResumeCalled = true;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        Assets2.playMusic(1, 0, false);
        super.onStop();

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);

        // Resizes only after the game screen has its context.
        if (game != null) {
            if (game.gameContext != null) {
                game.resize(getResources().getDisplayMetrics().xdpi, getResources().getDisplayMetrics().ydpi);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // On the first surface, the world assets load. A later surface means the GL context was
        // recreated, so textures are released and the mode sound plays again.
        if (initialLoad) {
            Assets2.loadWorld(this);
            initialLoad = false;
        } else {
            Assets2.releaseTextures();

            if (game != null) {
                game.playModeSound();
            }
        }
    }

    public void writeSaveData() {
        // Requires saveData to be loaded; saveGameIfDue checks that before calling.
        saveData.save(getPreferences(Context.MODE_PRIVATE), "savegame");
    }

    public void applyCloudSave(Map<String, Object> root) {
        int world;

        // Inverse of buildSaveMap: adds saveOffset back to every counter. Firestore returns
        // integers as Long, hence the casts. A missing or differently typed field throws before
        // later fields are set, leaving the earlier ones already changed.
        saveData.musicOn = (Boolean) root.get("bMusic");
        saveData.effectSoundOn = (Boolean) root.get("bEffectSound");
        saveData.coins = (int) (long) (Long) root.get("iCoinNum") + saveOffset;
        saveData.totalCoins = (int) (long) (Long) root.get("iTotalCoinNum") + saveOffset;
        saveData.boosterCounts[0] = (int) (long) (Long) root.get("iBooster1Num") + saveOffset;
        saveData.boosterCounts[1] = (int) (long) (Long) root.get("iBooster2Num") + saveOffset;
        saveData.boosterCounts[2] = (int) (long) (Long) root.get("iBooster3Num") + saveOffset;
        saveData.retryCount = (int) (long) (Long) root.get("iRetryNum") + saveOffset;
        for (world = 0; world < 4; ++world) {
            if (saveData.stageUnlocks[world] != null) {
                Map<String, Object> stageMap = (Map<String, Object>) root
                        .get("stageunlock" + world);
                saveData.stageUnlocks[world].count = (int) (long) (Long) stageMap
                        .get("iStarNum");
            }
        }
        // Hands the restored data back to the game screen.
        game.saveAndSync();
    }

    public void showAchievements() {

        // Opens the achievements UI when signed in; otherwise starts sign-in.
        if (isSignedIn()) {
            achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(
                            new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    startActivityForResult(intent, 5001);
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    logApiError(e, "Load Achievements Failed");
                                }
                            });
        } else {
            startSignIn();
        }
    }

    public void showRewardedAd() {

        // Shows the ad only when one is loaded; a request with no ad does nothing and starts no
        // load. The reward listener only records the reward, and grantAdReward applies it after
        // dismissal.
        if (mRewardedAd != null) {

            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    retryRewardCount = 0;
                    rewardEarned = true;
                    if (game != null) {
                        game.rewardUsed = true;
                    }
                }
            });

        }

    }

    public void unlockAchievements() {
        if (game == null) {
            return;
        }

        if (achievementsClient != null) {

            if (isSignedIn()) {

                // Maps the stage index as handlePurchase does, then unlocks every milestone at or
                // below it, with thresholds 1, 15, 30, 45 and 60. Example: stage index 2 maps to
                // 30 and unlocks the first three.
                int stageIndex = game.getStageIndex();
                stageIndex = (stageIndex % 15) * 15 + (stageIndex / 15);
                if (stageIndex < 0) {
                    // getStageIndex gives -1 once all 60 levels are cleared
                    stageIndex = 60;
                }
                if (stageIndex >= 1) {
                    achievementsClient
                            .unlock(getString(R.string.achievement_first_tutorial_clear));
                }
                if (stageIndex >= 15) {

                    achievementsClient.unlock(getString(R.string.achievement_15_stage_clear));
                }
                if (stageIndex >= 30) {

                    achievementsClient.unlock(getString(R.string.achievement_30_stage_clear));
                }
                if (stageIndex >= 45) {

                    achievementsClient.unlock(getString(R.string.achievement_45_stage_clear));
                }
                if (stageIndex >= 60) {

                    achievementsClient.unlock(getString(R.string.achievement_60_stage_clear));
                }
            }
        }
    }
}
