/*
 * Shows one interstitial ad for a fixed placement, created on the first show request. The isShow
 * flag links showAD with the load callback: showAD sets it false, and if no ad is cached,
 * onInterstitialAdLoaded shows the ad once loading finishes and sets the flag back. After each
 * close a new load starts, so the next request can show at once. setContext must run before
 * showAD, since the activity is used both to build and to show the ad.
 */
package org.cocos2dx.javascript.TopOn;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChaPingADHelp {



    public static int m_uiNum;
    public static Cocos2dxActivity mContext ;
    public static  ATInterstitial mInterstitialAd;

    private static final String TAG = ChaPingADHelp.class.getSimpleName();

    public static String posID = "b614d730311295";

    /**
     * False means a show request is waiting for a load. It stays at the default false until
     * setContext sets it true.
     */
    public static boolean isShow ;

    public static void setContext(Cocos2dxActivity context ){
        mContext = context;
        isShow =true;
    }

    public static void showAD( ){

        Log.i(TAG,"showAD onInterstitial:");
        m_uiNum =0;
        isShow = false;
        // Created lazily on the first request; create also starts a load when nothing is cached.
        if(mInterstitialAd==null){
            create();
        }
        if(mInterstitialAd.isAdReady()==false){
            // The ad is not ready, so it loads; because isShow is now false,
            // onInterstitialAdLoaded will show it.
            mInterstitialAd.load();
        }else{
            mInterstitialAd.show(mContext);
        }
    }



    /**
     * Needs mContext from setContext. The listener reads isShow, so a load that finishes while no
     * request is pending only caches the ad.
     */
    public static void create(){
        mInterstitialAd = new ATInterstitial(mContext, posID);
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
                Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);

            }

            @Override
            public void onInterstitialAdLoaded() {
                //插屏广告加载成功回调
                if(!isShow){
                    mInterstitialAd.show(mContext);
                    isShow = true;
                }

                Log.i(TAG, "onInterstitialAdLoaded++++++++++++++++");

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                //插屏广告加载失败回调 adError：加载失败的错误信息
                Log.i(TAG, "onInterstitialAdLoadFail:\n" + adError.getFullErrorInfo());

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                //插屏广告点击回调
                Log.i(TAG, "onInterstitialAdClicked:\n" + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                //插屏广告展示成功回调
                Log.i(TAG, "onInterstitialAdShow:------------------\n" + atAdInfo.toString());
                // A show from either showAD or the load callback ends the pending state here.
                isShow= true;
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                //插屏广告关闭回调
                Log.i(TAG, "onInterstitialAdClose++++++++++++++:\n" + atAdInfo.toString());
                // Reloading after a close refills the cache, so the next showAD can take the
                // immediate show branch.
                if(!mInterstitialAd.isAdReady()){
                    mInterstitialAd.load();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                //视频广告开始播放
                Log.i(TAG, "onInterstitialAdVideoStart:\n" + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                //视频广告停止播放
                Log.i(TAG, "onInterstitialAdVideoEnd:\n" + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                //视频广告播放失败 adError：视频播放失败的错误信息
                Log.i(TAG, "onInterstitialAdVideoError:\n" + adError.getFullErrorInfo());
            }
        });
        if(!mInterstitialAd.isAdReady()){
            mInterstitialAd.load();
        }

    }
}
