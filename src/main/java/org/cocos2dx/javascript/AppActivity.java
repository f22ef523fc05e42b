package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.fenrazo.wsjxxl.R;
import com.fenrazo.wsjxxl.wxapi.WXEntryActivity;

import org.cocos2dx.javascript.TopOn.BannerADHelp;
import org.cocos2dx.javascript.TopOn.ChaPingADHelp;
import org.cocos2dx.javascript.TopOn.RewardVideoHelp;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher. It lays the banner container over the engine's view and hands itself to every
 * part that reaches the activity through a static field.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final int REQUEST_WRITE_STORAGE = 1024;
    public static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        addContentView(getLayoutInflater().inflate(R.layout.activity_app, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WXEntryActivity.Init(this);
        com.fenrazo.kdyk.wxapi.WXEntryActivity.Init(this);
        BannerADHelp.setContext(this);
        ChaPingADHelp.setContext(this);
        RewardVideoHelp.setContext(this);
    }

    /** Asks for the external-storage write permission, which UpdateManager needs, when it is missing. */
    public void checkAndRequestPermission() {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_WRITE_STORAGE);
        }
    }
}
