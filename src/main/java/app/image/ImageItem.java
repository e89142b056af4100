/*
 * Serializable record of one image, holding its title, path, summary and selection flag. Its
 * bitmap is loaded from path on the first request and then cached.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

public class ImageItem implements Serializable{
	public String title;
	
	public String path;
	
	/**
	 * Transient, so after deserialization this is null and getBitmap reloads it from path.
	 */
	private transient Bitmap bitmap;

	public String summary;
	
	public boolean selected = false;
	


	public String getTitle() {
		return title;
	}
	
	public void setBitmap(Bitmap b){
		bitmap = b;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	
	
	
	public boolean isSelected() {
		return selected;
	}

	/**
	 * If loading throws IOException, the trace is printed and null is returned. Because nothing is
	 * cached, the next call tries to load again.
	 */
	public Bitmap getBitmap()
	{
		if (bitmap == null)
		{
			try {
				bitmap = ImageLoader.loadBitmap(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}

	

}
