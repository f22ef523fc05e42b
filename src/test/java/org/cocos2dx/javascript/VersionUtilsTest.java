/*
 * Checks that VersionUtils reads version code 1 and name 1.0 once AppActivity has started. It also
 * checks that hasSdcard follows the external storage state set through ShadowEnvironment: true
 * when mounted, false when removed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    @Test
    public void versionComesFromTheManifestAndSdcardFollowsTheStorage() {
        Robolectric.buildActivity(AppActivity.class).setup();

        assertEquals(1, VersionUtils.getVersion());
        assertEquals("1.0", VersionUtils.getVersionName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(VersionUtils.hasSdcard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(VersionUtils.hasSdcard());
    }
}
