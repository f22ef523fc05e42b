/*
 * Starts AppActivity and checks that onCreate publishes it in AppActivity.app and in both
 * WXEntryActivity classes. It also checks that the banner view is placed inside
 * native_express_container, which is inflated from the activity layout.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;

import com.fenrazo.wsjxxl.R;
import com.fenrazo.wsjxxl.wxapi.WXEntryActivity;

import org.cocos2dx.javascript.TopOn.BannerADHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startLaysOutTheBannerContainerAndHandsItselfOn() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity.app);
        assertSame(activity.findViewById(R.id.native_express_container), BannerADHelp.mBannerView.getParent());
        assertSame(activity, WXEntryActivity.activity);
        assertSame(activity, com.fenrazo.kdyk.wxapi.WXEntryActivity.activity);
    }
}
