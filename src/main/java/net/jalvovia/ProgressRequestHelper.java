/*
 * Provides static methods that send requests through HttpHelper and route the reply by an integer
 * order code into OrderParser.dispatch. Each method stores the context in a static field before
 * sending. The chosen handler reads that field when the request starts to show a progress dialog,
 * and dismissProgress clears it. Handlers are chosen by the expected reply shape: ArrayCallback
 * and ArrayFailLogCallback parse JSON arrays, and the Object handlers parse JSON objects.
 */
package net.jalvovia;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;

public class ProgressRequestHelper {

	/**
	 * Package-visible so the handlers can read it in onStart. When it is null, no dialog is shown
	 * for that request.
	 */
	static Context context = null;

	public static void getArrayWithCode(Context context, String urlString, int orderCode){
		ProgressRequestHelper.context = context;
		HttpHelper.get(urlString, null, new ArrayCallback(orderCode));
	}
	public static void getWithParamsAndCode(Context context, String urlString, RequestParams params, int orderCode){
		ProgressRequestHelper.context = context;
		HttpHelper.get(urlString, params, new ObjectQuietCallback(orderCode));
	}



	public static void getWithCode(Context context, String urlString, int orderCode){
		ProgressRequestHelper.context = context;
		HttpHelper.get(urlString, null, new ObjectCallback(orderCode));
	}
	public static void postWithParamsAndCode(Context context, String urlString, RequestParams params, int orderCode){
		ProgressRequestHelper.context = context;
		HttpHelper.post(urlString, params, new ObjectLogCallback(orderCode));
	}


	/**
	 * Returns null for a null context; otherwise it builds a centered progress dialog, shows it
	 * and returns it for later dismissal.
	 */
	static Dialog showProgress(Context context) {
		if (context != null) {
			Dialog progressDialog = new Dialog(context,
					R.style.CustomProgressDialog);
			progressDialog.setContentView(R.layout.progress_http);
			progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			System.out.println("dialog开始了。。。。。dialog.show()。");
			progressDialog.show();
			return progressDialog;
		}
		return null;
	}
	/**
	 * Clears the shared context only when a dialog was shown, so a request that started with a
	 * null context leaves the field as it is.
	 */
	static void dismissProgress(Dialog progressDialog) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			context = null;
		}
	}

	public static void postArrayWithParamsAndCode(Context context, String urlString, RequestParams params, int orderCode){
		ProgressRequestHelper.context = context;
		HttpHelper.post(urlString, params, new ArrayFailLogCallback(orderCode));
	}
	
}
