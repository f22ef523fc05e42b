/*
 * Robolectric tests of the banner, interstitial and rewarded video helpers. Here ad loads finish
 * on the main looper and succeed only while a connected network is active. Each test starts
 * AppActivity, which hands itself to the three helpers, and clears RewardVideoHelp.adMap, a static
 * map that would otherwise carry loaded ads across tests. Shows and loads are followed by idle
 * before checking. Rewards are read from bridge logs, and ad events from each helper's log tag.
 */
package org.cocos2dx.javascript.TopOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        RewardVideoHelp.adMap.clear();
    }

    private static void idle() {
        // Runs posted loads, callbacks and view changes, so the results can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void bannerShowsInItsContainerAndHides() {
        BannerADHelp.showAD();
        idle();
        assertEquals(View.VISIBLE, BannerADHelp.mBannerView.getVisibility());

        BannerADHelp.hideAD();
        idle();
        assertEquals(View.INVISIBLE, BannerADHelp.mBannerView.getVisibility());
    }

    @Test
    public void bannerWhosePreloadFailedLoadsAgainBeforeItShows() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no network, the preload that setContext starts fails, so the first show must leave
        // the banner invisible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BannerADHelp.setContext(activity);
        idle();

        BannerADHelp.showAD();
        idle();
        assertEquals(View.INVISIBLE, BannerADHelp.mBannerView.getVisibility());

        // With the network restored, the next show must load again and then display the banner.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        BannerADHelp.showAD();
        idle();
        assertEquals(View.VISIBLE, BannerADHelp.mBannerView.getVisibility());
    }

    @Test
    public void interstitialLoadsShowsAndPreloadsTheNext() {
        ChaPingADHelp.showAD();
        idle();

        assertTrue(logs("ChaPingADHelp").stream().anyMatch(msg -> msg.startsWith("onInterstitialAdShow")));
        // The ad must be ready again after the show, which means a new load followed the close.
        assertTrue(ChaPingADHelp.mInterstitialAd.isAdReady());
    }

    @Test
    public void rewardedVideoPlaysAndRewardsTheGame() {
        // The JSON gives the ad position and the order, and a shown video must send uiNum 7 with
        // status 1 and order o-1.
        RewardVideoHelp.showAD("{\"id\":\"u1\",\"posId\":\"p100\",\"uiNum\":\"7\",\"orderStr\":\"o-1\"}");
        idle();

        assertEquals(List.of("cc.Native.sendReward('7',1,'o-1')"), logs("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void repeatRewardRequestsCarryTheirOwnOrderAndPlayOnceLoaded() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        RewardVideoHelp.showAD("{\"id\":\"u1\",\"posId\":\"p100\",\"uiNum\":\"7\",\"orderStr\":\"o-1\"}");
        idle();
        // The reload after the close has made p100 ready, so this one plays at once.
        RewardVideoHelp.showAD("{\"id\":\"u1\",\"posId\":\"p100\",\"uiNum\":\"8\",\"orderStr\":\"o-2\"}");
        // The last rewarded video log line must carry o-2, so each show uses its own order and not
        // that of the first request.
        List<String> rewards = logs("ATRewardVideoAd");
        assertTrue(rewards.get(rewards.size() - 1).contains("user_custom_data=o-2"));

        // Its reload after the close fails, so the next request for p100 must wait for a load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Idling with the network off makes the reload after the second close fail.
        idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, this request must load before it plays, which gives the third
        // reward.
        RewardVideoHelp.showAD("{\"id\":\"u1\",\"posId\":\"p100\",\"uiNum\":\"9\",\"orderStr\":\"o-3\"}");
        idle();

        assertEquals(List.of("cc.Native.sendReward('7',1,'o-1')", "cc.Native.sendReward('8',1,'o-2')",
                "cc.Native.sendReward('9',1,'o-3')"), logs("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void rewardedVideoWithoutAdSendsZeroAndBadJsonSendsNothing() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Without a network, p200 cannot load and must send status 0 with its order. The request
        // with no posId must send nothing, so only one call is logged.
        RewardVideoHelp.showAD("{\"id\":\"u1\",\"posId\":\"p200\",\"uiNum\":\"8\",\"orderStr\":\"o-2\"}");
        RewardVideoHelp.showAD("{\"id\":\"u1\",\"uiNum\":\"9\",\"orderStr\":\"o-3\"}");
        idle();

        assertEquals(List.of("cc.Native.sendReward('8',0,'o-2')"), logs("Cocos2dxJavascriptJavaBridge"));
    }
}
