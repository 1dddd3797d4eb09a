/*
 * Base for views that build their root view inside the constructor: initView creates it, then
 * onViewCreated and setOnClick run in that order. Subclass fields set in a subclass constructor or
 * initializer are not yet assigned during these three calls.
 */
package com.talroto.sdk.gamesdk.module.common.view.base;

import android.content.Context;
import android.view.View;

public abstract class BaseView {

    protected View mView;
    protected Context mContext;

    public BaseView(Context context) {
        mContext = context;
        mView = initView();
        onViewCreated(mView);
        setOnClick();
    }

    public abstract View initView();

    public abstract void setOnClick();

    public View getmView() {
        return mView;
    }

    public void onViewCreated(View inflate) {

    }
}
