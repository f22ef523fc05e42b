/*
 * Stand-in for the ad SDK (com.anythink), not the real one: the load that every ad format shares.
 * No ad is fetched or drawn. A load answers later on the main looper: loaded, and the ad ready,
 * when the device has a connected network, else failed with an AdError.
 */
package com.anythink.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class ATBaseAd {
    private final Context context;
    private String placementId;
    private boolean loading;
    private boolean ready;

    protected ATBaseAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, ready);
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    ready = true;
                    onLoaded();
                } else {
                    onFailed(new AdError("placement " + placementId + ": no network connected"));
                }
            }
        });
    }

    /** Uses the ready ad up for one show; null when no ad is ready. */
    protected ATAdInfo useUp() {
        if (!ready) {
            return null;
        }
        ready = false;
        return new ATAdInfo(placementId);
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(AdError error);
}
