package app.prize;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontHelper {
  public static Typeface getTypeface(Context context) {
    AssetManager mgr = context.getAssets();//得到AssetManager
    Typeface tf = Typeface.createFromAsset(mgr, "iconfont/iconfont.ttf");//根据路径得到Typeface
    return tf;
  }
}
