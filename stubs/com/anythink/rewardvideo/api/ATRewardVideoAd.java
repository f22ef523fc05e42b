/*
 * Stand-in for the ad SDK (com.anythink), not the real one: a rewarded video that plays nothing.
 * Showing a ready ad runs play start, reward, play end and close, and uses it up.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context);
        setPlacementId(placementId);
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    /** The real service hands these extras on to the app server's reward check; there is none here. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void show(Activity activity) {
        ATAdInfo adInfo = useUp();
        if (adInfo != null) {
            listener.onRewardedVideoAdPlayStart(adInfo);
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
