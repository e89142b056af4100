/*
 * Provides static methods that send GET or POST requests through HttpHelper and wrap the caller's
 * BaseResponseHandler in an AsyncHttpResponseHandler. The Context variants store the context in a
 * static field and hand it to a wrapper that calls showProgress on start and dismissProgress when
 * the request ends. The LoadingDialog variants show the given dialog before sending and wrap the
 * handler in a class that does not dismiss it.
 */
package net.jalvovia;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.loopj.android.http.RequestParams;
import http.BaseResponseHandler;

import com.belraria.customview.LoadingDialog;
import com.example.palm_city.R;

public class DialogRequestHelper {

	private static LoadingDialog dialog;
	/**
	 * Set by each Context method before sending and cleared by dismissProgress; the wrappers keep
	 * their own copy of the context.
	 */
	private static Context context = null;

	public static void requestWithParamsAndDialog(Context context, String url, RequestParams params, BaseResponseHandler callback){
		DialogRequestHelper.context = context;
		HttpHelper.get(url, params, new ProgressDialogCallback(callback, context));
	}
	public static void requestWithDialog(Context context, String url, BaseResponseHandler callback){
		DialogRequestHelper.context = context;
		HttpHelper.get(url, null, new DismissOnFailCallback(callback, context));
	}




	private static void showDialog(LoadingDialog loadingDialog){
		// A null dialog just skips showing, and the request is still sent.
		if(loadingDialog != null) loadingDialog.show();
	}
	public static void requestOnDialogWithParams(LoadingDialog loadingDialog, String url, RequestParams params, BaseResponseHandler callback){
		showDialog(loadingDialog);
		HttpHelper.get(url, params, new SuccessLogCallback(callback));
	}
	public static void requestOnDialog(LoadingDialog loadingDialog, String url, BaseResponseHandler callback){
		showDialog(loadingDialog);
		HttpHelper.get(url, null, new PlainCallback(callback));
	}



	public static void postWithParamsAndDialog(Context context, String url, RequestParams params, BaseResponseHandler callback){
		DialogRequestHelper.context = context;
		HttpHelper.post(url, params, new LoadProgressCallback(callback, context));
	}
	public static void postWithDialog(Context context, String url, BaseResponseHandler callback){
		DialogRequestHelper.context = context;
		HttpHelper.post(url, null, new ProgressDialogStartCallback(callback, context));
	}




	private static void dismissDialog(LoadingDialog loadingDialog){
		if(loadingDialog != null) loadingDialog.dismiss();
	}


	/**
	 * Returns null when context is null, so callers and dismissProgress skip dialog handling.
	 * Otherwise it builds a centered dialog with the progress layout and shows it.
	 */
	static Dialog showProgress(Context context) {
		if (context != null) {
			Dialog progressDialog = new Dialog(context,
					R.style.CustomProgressDialog);
			progressDialog.setContentView(R.layout.progress_http);
			progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			progressDialog.show();
			return progressDialog;
		}
		return null;
	}

	/**
	 * Dismissing also clears the shared static context, but only when a dialog actually existed.
	 */
	static void dismissProgress(Dialog progressDialog) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			DialogRequestHelper.context = null;
		}
	}
}
