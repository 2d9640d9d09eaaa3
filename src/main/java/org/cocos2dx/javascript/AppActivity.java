/*
 * Entry activity whose onCreate lets the Cocos2d-x base class set up first, then points the
 * GameServices and AdManager singletons at this instance.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.sysarix.game.GameServices;
import com.sysarix.game.cocos.AdManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity Android starts. It hands itself to GameServices and AdManager before the game's
 * script can call JS2J.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameServices.getInstance().init(this);
        GameServices.getInstance().setActivity(this);
        AdManager.getInstance().setActivity(this);
        // AdManager gets the activity twice, through setActivity and through its context field.
        AdManager.getInstance().context = this;
    }
}
