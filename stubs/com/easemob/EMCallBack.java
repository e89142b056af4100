package com.easemob;

/**
 * Stand-in for Easemob's call-back of its asynchronous calls (chat sign-in service).
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
