/*
 * Manages one banner ad, built into the activity's container view and kept hidden until the game
 * asks to show it. setContext must run first: it stores the activity, finds the container and
 * starts the first load. showAD and hideAD share the isShow flag with the load callback. A show
 * request either posts a show message at once, when an ad is cached, or leaves isShow false so
 * that onBannerLoaded shows the banner when the load finishes. All visibility changes go through
 * messages to one Handler.
 */
package org.cocos2dx.javascript.TopOn;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.fenrazo.wsjxxl.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BannerADHelp {

    public static int m_uiNum;
    public static Cocos2dxActivity mContext ;
    public static  ATBannerView mBannerView;
    public static String posID = "b614d7311aec20";
    /**
     * The only instance, kept so the static methods can reach the instance field handler.
     */
    static BannerADHelp bannerAD = new BannerADHelp();
    private static RelativeLayout bannerContainer;
    private static final String TAG = BannerADHelp.class.getSimpleName();
    /**
     * False means a show was requested and is still waiting for a load; onBannerLoaded then shows
     * the banner and sets it back to true, and hideAD and setContext set it true so a later load
     * stays hidden.
     */
    public static boolean isShow = true;
    public static void showAD( ){
        Log.e(TAG,"BannerADHelp showAD");
        // Marking the request pending before branching lets both the reload path and the
        // createBannerView path end in a show from onBannerLoaded.
        isShow = false;
        if(mBannerView!=null){
            Log.e(TAG,"BannerADHelp showAD1");
            //异步显示
            ATAdStatusInfo atAdStatusInfo = mBannerView.checkAdStatus();
            // Nothing cached yet: load again unless a load is in flight, and onBannerLoaded shows it.
            if (!atAdStatusInfo.isReady()) {
                if (!atAdStatusInfo.isLoading()) {
                    mBannerView.loadAd();
                }
                return;
            }

            // An ad is cached, so message 1 makes the view visible right away.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 1;
            bannerAD.handler.sendMessage(msg);

        }else{
            // No view yet; the new view starts loading, and because isShow is now false the load
            // callback shows it.
            createBannerView();
        }

    }
    public static void hideAD( ){
        // Setting the flag also cancels a show that is still waiting for a load.
        isShow = true;
        if(mBannerView!=null){
            //异步隐藏
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 0;
            bannerAD.handler.sendMessage(msg);
        }
    }
    public static void setContext(Cocos2dxActivity context){
        mContext = context;
        // The container is looked up by id in the activity's current layout, so the layout must
        // already be set, and createBannerView adds the banner to it.
        bannerContainer =  mContext.findViewById(R.id.native_express_container);
        isShow = true;
        createBannerView();

    }


    /**
     * Converts density-independent units to pixels, rounding to the nearest pixel for positive
     * values; for example 50 at density 2.0 gives 100.5, which is cast to 100.
     */
    public static int dip2px(float dpValue){
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }
    /**
     * Builds full-width banner parameters with a height of width / 6.4; for example a
     * 1080-pixel-wide display gives 1080 / 6.4 = 168.75, rounded to 169.
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        Log.d(TAG, "getUnifiedBannerLayoutParams: x"+outSize.x +" w="+Math.round(outSize.x/6.4f));
        return   new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x/6.4f));
    }

/**
 * Needs mContext and bannerContainer from setContext. Each call builds a new view, assigns it to
 * mBannerView and adds it to the container, starting out invisible.
 */
public static void createBannerView() {
    //生成广告条
    mBannerView = new ATBannerView(mContext);
    mBannerView.setVisibility(View.INVISIBLE);
    mBannerView.setPlacementId(posID);//设置广告位ID
    final int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    float ratio = 0.8f;
    // The height is 80% of the screen width; for example 1080 pixels wide gives a height of 864.
    mBannerView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth * ratio)));
    bannerContainer.addView(mBannerView);
    mBannerView.setBannerAdListener(new ATBannerExListener() {
        @Override
        public void onBannerLoaded() {
            Log.d(TAG, "onBannerLoaded");
            ATAdStatusInfo atAdStatusInfo = mBannerView.checkAdStatus();
            Log.e(TAG,"onBannerLoaded adinfo  ="+atAdStatusInfo.toString());
            // The banner is shown only when a show request is pending; otherwise the ad stays
            // cached and hidden until showAD.
            if(!isShow){
                isShow=true;
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 1;
                bannerAD.handler.sendMessage(msg);
                Log.d(TAG,"onBannerLoaded ok");
            }else{
                Log.d(TAG,"onBannerLoaded fail");
            }


        }

        @Override
        public void onBannerFailed(AdError adError) {
            Log.e(TAG,"onBannerFailed="+adError.getDesc());

        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            Log.e(TAG,"onBannerLoaded");

        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            Log.e(TAG,"onBannerShow=");

        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            Log.e(TAG,"onBannerAutoRefreshed=");

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            Log.e(TAG,"onBannerAutoRefreshFail=");

        }

        @Override
        public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {
            Log.e(TAG,"onDeeplinkCallback=");

        }
    });
    //在调用load广告接口前，可以判断广告状态，如果广告已准备好，是不需要重新发起Request的。
    ATAdStatusInfo atAdStatusInfo = mBannerView.checkAdStatus();

    boolean isReady = atAdStatusInfo.isReady();//广告是否有缓存

    boolean isLoading = atAdStatusInfo.isLoading();//广告是否正在加载

    // A load is started only when nothing is cached and no load is running, so no second request
    // is sent.
    if (!isReady && !isLoading) {
        mBannerView.loadAd();
    }

}

    // 在主线程中切换横幅的显示与隐藏
    public Handler handler = new Handler(){
        @Override
        // 当有消息发送出来的时候就执行Handler的这个方法
        public void handleMessage(Message msg){
            // Only what is read: 0 hides and 1 shows; arg1 is set by the senders but not used
            // here.
            switch (msg.what){
                case 0:
                    if(mBannerView!=null){
                        mBannerView.setVisibility(View.INVISIBLE);
                        Log.e(TAG,"hide the view");
                    }
                    break;
                case 1:
                    if(mBannerView!=null){
                        // The placement is set again before showing.
                        mBannerView.setPlacementId(posID);
                        if(mBannerView.getVisibility()!=View.VISIBLE){
                            mBannerView.setVisibility(View.VISIBLE);

                        }
                        Log.e(TAG,"show the view1111");
                    }
                    break;
            }
        }
    };





}
