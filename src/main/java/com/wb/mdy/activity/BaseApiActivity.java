/*
 * Delivers ApiCallback results on the UI thread. onComplete and onFailure each post a Runnable
 * through runOnUiThread that forwards the same request and the response or exception to the
 * matching abstract hook. Subclasses can therefore update views in onCallApiSuccess and
 * onCallApiFailure without switching threads themselves.
 */
package com.wb.mdy.activity;

import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

public abstract class BaseApiActivity extends BaseActionBarActivity implements ApiCallback {
    @Override
    public void onComplete(final AbstractHttpRequest abstractHttpRequest, final Object response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallApiSuccess(abstractHttpRequest, response);
            }
        });
    }

    @Override
    public void onFailure(final AbstractHttpRequest abstractHttpRequest, final BaseException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallApiFailure(abstractHttpRequest, e);
            }
        });
    }

    /**
     * Runs on the UI thread with the request that produced the response, so one subclass can tell
     * several calls apart.
     */
    public abstract void onCallApiSuccess(AbstractHttpRequest abstractHttpRequest, Object response);

    public abstract void onCallApiFailure(AbstractHttpRequest abstractHttpRequest, BaseException e);
}
