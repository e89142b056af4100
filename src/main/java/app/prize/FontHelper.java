/*
 * Loads the icon font bundled in the app's assets as a Typeface.
 */
package app.prize;

import android.content.Context;
import android.graphics.Typeface;

public class FontHelper {
  public static Typeface getTypeface(Context context) {
    return Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
  }
}
