/*
 * Plays rewarded video ads for placements named by the game and reports the outcome through
 * Bridge.sendReward, with 1 when a reward is earned and 0 when nothing can be shown. showAD parses
 * a JSON request into static fields, builds the extras and calls getRewardVideo, which keeps one
 * ad per placement in adMap. The per-ad listeners share the static curPosId, which marks a request
 * still waiting for a load. The load callback shows that ad, and a failure falls back to any ready
 * ad or answers 0. setContext must run first.
 */
package org.cocos2dx.javascript.TopOn;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Bridge;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoHelp {
    public static Cocos2dxActivity mContext;
    public static ATRewardVideoAd mRewardVideoAd;
    /**
     * createRV is an instance method, so the static code calls it through this single instance.
     */
    static RewardVideoHelp helper = new RewardVideoHelp();
    private static final String TAG = RewardVideoHelp.class.getSimpleName();
    public static String posID = "6021395449504601";
    /**
     * These hold the latest request, and the listener callbacks send them back, so a newer request
     * replaces what an earlier one reports.
     */
    public static String m_uiNum= "";
    public static String m_orderStr= "";
    public static String m_userId= "";
    public static ATRewardVideoAd   curAD;
    /**
     * Placement id to its ad, filled on first use of each placement; the failure fallback searches
     * it for any ready ad.
     */
    public static Map<String, ATRewardVideoAd> adMap = new HashMap<>();
    public static void setContext(Cocos2dxActivity context ){
        mContext = context;
    }


    public static void showAD(String data){
        Log.e(TAG,data);

        // A missing key or bad JSON throws, so the method returns without loading and without
        // calling Bridge.sendReward.
        try{
            JSONObject jsonObject = new JSONObject(data);

                m_userId = jsonObject.getString("id");
                // The request's placement replaces posID and selects the cache entry.
                posID =  jsonObject.getString("posId");
                m_uiNum = jsonObject.getString("uiNum");
                m_orderStr = jsonObject.getString("orderStr");

        }catch (JSONException e){
            e.printStackTrace();
            return;
        }

        // The extras are set on every call, before getRewardVideo issues its load or show.
            Map<String, Object> map = new HashMap<>();

            map.put("user_id", m_userId);
            map.put("user_custom_data", m_orderStr);
            localExtra = map;
        getRewardVideo(posID,m_userId);
    }
    /** Extras of the latest request, set on the ad before each load or show. */
    static Map<String, Object> localExtra = new HashMap<>();
    /**
     * A cache miss creates and stores the ad, and createRV loads or shows it itself. A hit
     * refreshes the extras, then either shows a ready ad or loads it again. The ad is returned in
     * both cases.
     */
    public static ATRewardVideoAd getRewardVideo(String posId,String userId){
        ATRewardVideoAd rewardVideoAd = adMap.get(posId);
        if(rewardVideoAd==null){
            //首次使用该广告位时创建广告并缓存
             rewardVideoAd = helper.createRV(posId,userId);
             adMap.put(posId,rewardVideoAd);
        }else{
            rewardVideoAd.setLocalExtra(localExtra);
            if(rewardVideoAd.isAdReady()==false){
                // Pending again, so the loaded callback shows it and a failure answers 0.
                curPosId = posId;
                rewardVideoAd.load();
            }else{
                // A direct show leaves curPosId unchanged.
                rewardVideoAd.show(mContext);
            }

        }
        return rewardVideoAd;
    }
    /**
     * Placement of the pending request. It is emptied after a show or a reward, which turns off
     * auto-show and failure fallback until the next request has to load.
     */
    public static String curPosId="";
    /**
     * Marks posId as pending, builds the ad with a listener, applies the extras, then loads it or
     * shows it right away when the SDK reports it ready.
     */
    public ATRewardVideoAd createRV(String posId,String userId){
        curPosId = posId;
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(mContext, curPosId);

        curAD = rewardVideoAd;
        // 监听激励广告的交互
        rewardVideoAd.setAdListener(new ATRewardVideoExListener() {

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                //广告加载完成回调

                Log.i(TAG, "onRewardedVideoAdLoaded");
                // The ad is found through curPosId, so once a show or reward has emptied it, the
                // lookup returns null and a later load only caches.
                ATRewardVideoAd rewardAd = adMap.get(curPosId);
                if(rewardAd!=null){
                    if (rewardAd.isAdReady()==false) {
                        // A load event without a ready ad starts another load for the pending
                        // placement.
                        rewardAd.load();
                    }else{
                        rewardAd.show(mContext);
                        curPosId = "";
                    }
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                //广告加载失败
                Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());

                // An empty curPosId means no request is waiting, so the fallback and the 0 report
                // are skipped.
                if(curPosId.length()>2){
                    boolean isReady = false;
                    // The first ready ad found from any placement is shown in place of the failed
                    // one; HashMap order is not defined, so which one is picked when several are
                    // ready is not fixed.
                    for(ATRewardVideoAd rewardAd : adMap.values()){
                        if (rewardAd.isAdReady()) {
                            rewardAd.setLocalExtra(localExtra);
                            rewardAd.show(mContext);
                            isReady=true;
                            break;
                        }
                    }
                    if(isReady==false){
                        //没有可播放的广告，通知无奖励
                        Bridge.sendReward(m_uiNum,0,m_orderStr);
                    }

                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                // 激励广告播放开始
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + adInfo.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                //激励广告播放结束
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + adInfo.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + adInfo.toString());
                Log.i(TAG, adInfo.getShowId());
                // After any close, every cached placement that is not ready is loaded again.
                for(ATRewardVideoAd rewardAd : adMap.values()){
                    if(rewardAd.isAdReady()==false){
                        rewardAd.load();
                    }
                }

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                ///广告点击回调
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + adInfo.toString());
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                //奖励回调，给予奖励
                Bridge.sendReward(m_uiNum,1,m_orderStr);
                // Clearing the pending placement keeps a later failure callback from reporting 0
                // for this request.
                curPosId = "";
                Log.e(TAG," onReward:\n" + adInfo.toString());
            }

        });
        // The extras are set before the first load or show, so they go out with this request.
        rewardVideoAd.setLocalExtra(localExtra);
        if(rewardVideoAd.isAdReady()==false){
            rewardVideoAd.load();
        }else{
            rewardVideoAd.show(mContext);
        }
        return rewardVideoAd;
    }

    public void init(String posId, String userId) {}
}
