/*
 * Game activity that passes each lifecycle event on to FunctionLibrary, always after the
 * Cocos2dxActivity base class has handled it.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.belvirex.toolkit.AdmobHelper;
import com.belvirex.toolkit.FunctionLibrary;
import com.belvirex.toolkit.RussianAdHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * This class never assigns either helper field, so both stay null unless something else sets
     * them.
     */
    public AdmobHelper m_admobHelper = null;
    public RussianAdHelper russianAdHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init receives this activity first, and only then is the game services helper reached
        // through FunctionLibrary's static field.
        FunctionLibrary.init(this);
        FunctionLibrary.m_gameservicesHelper.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FunctionLibrary.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionLibrary.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunctionLibrary.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FunctionLibrary.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only a flag is set here. AdmobTest shows initializeAD reading it to either skip the ad
        // SDK start or delay it by 5000 ms.
        FunctionLibrary.m_onLowMemory = true;
    }
}
