/*
 * Decodes an image file at a reduced size in two passes: the first reads only the dimensions, and
 * the second decodes the pixels with a power-of-two sample size chosen so that both sides fit
 * within 1000.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageLoader {
	public static ArrayList cache = new ArrayList();
	public static int loadCount = 0;
	
	public static Bitmap loadBitmap(String path) throws IOException
	{
		Bitmap ret = null;
		
		BufferedInputStream is = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options=new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;	   
        BitmapFactory.decodeStream(is,null, options); // we don't want to load the bitmap yet, just its size; the second invocation will do
        is.close();
		
      // Exponent of the halving: for a 3000x2000 image, one shift gives 1500x1000 and two give
      // 750x500, so scale ends at 2 and inSampleSize at 4.
      int scale=0;
      
      //目前以1000*1000为分割点
      while(true){
    	//宽高每次减半，直至都不超过1000，得到相应的缩放比例
        if ((options.outWidth >> scale) <= 1000 && (options.outHeight >> scale) <= 1000) {
        break;
  }
  scale++;
        }
        
      is = new BufferedInputStream(new FileInputStream(new File(path)));
      options.inSampleSize = (int) Math.pow(2, scale);
      options.inJustDecodeBounds = false;
      ret = BitmapFactory.decodeStream(is, null, options);
      is.close();
		
		return ret;
	}
}
