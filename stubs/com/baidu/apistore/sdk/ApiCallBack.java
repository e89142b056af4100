package com.baidu.apistore.sdk;

/**
 * Stand-in for the Baidu ApiStore SDK's answer callback (see ApiStoreSDK.execute), called on the main thread.
 */
public abstract class ApiCallBack {

	public abstract void onSuccess(int status, String responseString);

	public abstract void onComplete();

	public abstract void onError(int status, String responseString, Exception e);
}
