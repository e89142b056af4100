/*
 * Started service that downloads a file from the url extra on a background thread and shows its
 * progress in a custom notification under the notifyId extra. DownloadRunnable streams the body
 * into the cache directory and posts messages to DownloadHandler. That handler is created in
 * onStartCommand, so it runs on the main thread and updates the notification there. On success it
 * hands the file to the system installer. Both end states clear the ongoing flag and stop the
 * service.
 */
package com.plam1.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.palm_city.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（url），通知栏（notifyId）显示进度，下载完成后打开安装
 */
public class DownloadServices extends Service {

	/**
	 * Shared by onStartCommand, showProgress and the handler; all of them are set before the
	 * download thread starts.
	 */
	private NotificationManager notificationManager;
	private Notification.Builder builder;
	private RemoteViews contentView;
	private int notifyId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a notifyId extra, 0 is used as the notification id.
		notifyId = intent.getIntExtra("notifyId", 0);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 every notification must belong to a channel, and low importance keeps the
		// frequent progress updates silent.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("download", "下载",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "download");
		} else {
			builder = new Notification.Builder(this);
		}
		// This one RemoteViews is changed in place by showProgress and rebuilt into a new
		// notification on each update.
		contentView = new RemoteViews(getPackageName(), R.layout.notifation_downloadlayout);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContent(contentView).setOngoing(true);
		showProgress(0, "正在下载");
		new Thread(new DownloadRunnable(intent.getStringExtra("url"), new DownloadHandler())).start();
		// If the process is killed, the system does not restart the service, so a broken download
		// is not resumed.
		return START_NOT_STICKY;
	}

	private void showProgress(int progress, String text) {
		// The bar's maximum is 100, so progress is a percentage.
		contentView.setProgressBar(R.id.pb, 100, progress, false);
		contentView.setTextViewText(R.id.tv, text);
		notificationManager.notify(notifyId, builder.build());
	}

	// 安装包交给系统安装程序
	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FileProvider builds a content uri for the cache file under the authority packageName +
		// ".fileprovider", which has to match a declared provider.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a service context, and the read grant lets
		// the installer open the content uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	/** 下载线程的消息：0 进度（arg1），1 完成（obj为文件），-1 失败 */
	class DownloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showProgress(msg.arg1, "已下载" + msg.arg1 + "%");
				break;
			case 1:
				// Cleared so the finished notification can be swiped away.
				builder.setOngoing(false);
				showProgress(100, "下载完成");
				install((File) msg.obj);
				stopSelf();
				break;
			case -1:
				builder.setOngoing(false);
				showProgress(0, "下载失败");
				Toast.makeText(DownloadServices.this, "下载失败", Toast.LENGTH_SHORT).show();
				stopSelf();
				break;
			}
		}
	}

	/** 下载到缓存目录download/，文件名取地址的最后一段 */
	class DownloadRunnable implements Runnable {
		private final String url;
		private final Handler handler;

		DownloadRunnable(String url, Handler handler) {
			this.url = url;
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Any status other than 200 is turned into an exception, so it ends in the same
				// failure message as I/O errors.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception("HTTP " + connection.getResponseCode());
				}
				// This is -1 when the server sends no length; progress messages are then skipped,
				// and the bar stays at 0 until completion.
				int total = connection.getContentLength();
				File dir = new File(getCacheDir(), "download");
				dir.mkdirs();
				// The file name is the text after the last '/', so a url ending in /files/app.apk
				// is saved as cache/download/app.apk.
				File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int done = 0;
				int shown = 0;
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					// 每多5%刷新一次通知栏
					if (total > 0 && done * 100L / total >= shown + 5) {
						shown = (int) (done * 100L / total);
						handler.obtainMessage(0, shown, 0).sendToTarget();
					}
				}
				out.close();
				in.close();
				handler.obtainMessage(1, file).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception ends here as message -1, including one caused by a missing url.
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
