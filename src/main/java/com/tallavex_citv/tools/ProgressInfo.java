package com.tallavex_citv.tools;

/**
 * 订单里的一件商品（title=goods_id，status=thumb，fileName=商品名，url=数量，path=单价，progress=数量×单价）
 */
public class ProgressInfo {

	private String title;
	private String status;
	private String fileName;
	private String url;
	private String path;
	private float progress;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String fileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
}
