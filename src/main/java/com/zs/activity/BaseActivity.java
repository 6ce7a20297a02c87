/*
 * Base for activities that hold an ad proxy and can receive JavaScript events and game-open
 * requests; getAdProxy returns null until a subclass calls initAd.
 */
package com.zs.activity;

import android.app.Activity;

import com.zs.ad.ZSAdProxy;
import com.zs.model.ZSGameInfo;

public abstract class BaseActivity extends Activity {

    private ZSAdProxy mZSAdProxy = null;

    protected void initAd(){
        mZSAdProxy = new ZSAdProxy();
        mZSAdProxy.initView(this);
    }

    public ZSAdProxy getAdProxy(){
        return mZSAdProxy;
    }
    /**
     * 执行 js 事件
     */
    public abstract void evalString(String event, final Object code);

    public abstract void openWeb(ZSGameInfo zsGameInfo);

}
