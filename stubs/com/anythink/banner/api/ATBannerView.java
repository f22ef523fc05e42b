/*
 * Stand-in for the ad SDK (com.anythink), not the real one: a banner that draws nothing. A load
 * marks it ready and calls onBannerLoaded, or onBannerFailed without a network.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private ATBannerExListener listener;
    private final ATBaseAd ad = new ATBaseAd(getContext()) {
        @Override
        protected void onLoaded() {
            listener.onBannerLoaded();
        }

        @Override
        protected void onFailed(AdError error) {
            listener.onBannerFailed(error);
        }
    };

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        ad.setPlacementId(placementId);
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.checkAdStatus();
    }

    public void loadAd() {
        ad.load();
    }
}
