/*
 * Stand-in for the ad SDK (com.anythink), not the real one: a rewarded video that plays nothing.
 * Showing a ready ad runs play start, reward, play end and close, and uses it up.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoExListener listener;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context);
        setPlacementId(placementId);
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    /** The real service hands these extras on to the app server's reward check; here a reward logs them. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void show(Activity activity) {
        ATAdInfo adInfo = useUp();
        if (adInfo != null) {
            listener.onRewardedVideoAdPlayStart(adInfo);
            Log.i("ATRewardVideoAd", "reward with " + localExtra);
            listener.onReward(adInfo);
            listener.onRewardedVideoAdPlayEnd(adInfo);
            listener.onRewardedVideoAdClosed(adInfo);
        }
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }
}
