/*
 * Wraps a Callback in an AsyncTask so its three hooks run in AsyncTask order: onPrepare before the
 * work, onStart on the background thread, then onFinish after the background step returns. The
 * Context argument is accepted but not stored, and each hook is skipped when the callback is null.
 */
package com.lordenia.eshop.webservice;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步请求数据方式
 * 
 */
public final class AsyncCallBackTask extends AsyncTask<Void, Void, Object> {

	/** 异步回调 */
	private Callback callback;

	/***
	 * 构造函数<br/>
	 * <br/>
	 * 
	 * @param context
	 * @param callback
	 */
	public AsyncCallBackTask(Context context, Callback callback) {
		super();
        this.callback = callback;
	}

	/**
	 * 在后台线程中通知回调开始执行
	 * 
	 * @return 始终返回null
	 */
    private Object notifyStart() {
        if (null != this.callback) {
            // Exceptions from onStart are swallowed, so onPostExecute still runs and onFinish is
            // still called.
            try {
                this.callback.onStart();
            } catch (Exception e) {
                // 忽略回调中的异常
            }
        }
        return null;

	}

    @Override
    protected Object doInBackground(Void... params) {
        // The background result is always null, so onPostExecute receives null.
        return notifyStart();
	}

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (null != this.callback) {
            this.callback.onFinish();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != this.callback) {
            this.callback.onPrepare();
        }
    }

	/**
	 * 执行请求异步响应
	 * 
     * 
	 */
    public static interface Callback {

        public void onPrepare();

        public void onStart();

        public void onFinish();
    }

}
