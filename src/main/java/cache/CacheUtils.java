/*
 * Empties the app's cache directory recursively, deleting each file and subdirectory but keeping
 * the cache directory itself.
 */
package cache;

import android.content.Context;

import java.io.File;

/**
 * 清理应用的缓存目录
 */
public class CacheUtils {

	public static void clearCache(Context context) {
		delete(context.getCacheDir());
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null when the path is not a readable directory, which ends the
		// recursion quietly.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Children are removed first because File.delete cannot remove a non-empty directory.
			if (file.isDirectory()) {
				delete(file);
			}
			file.delete();
		}
	}
}
