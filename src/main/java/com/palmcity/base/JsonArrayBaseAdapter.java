/*
 * Adapter base that reads rows straight from a JSONArray: getCount is the array length, getItem is
 * the JSONObject at that position, and ids are positions; subclasses still supply getView.
 */
package com.palmcity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 以JSONArray为数据源的列表适配器基类
 */
public abstract class JsonArrayBaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	private JSONArray array;

	public JsonArrayBaseAdapter(Context context, JSONArray array) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.array = array;
	}

	protected JSONObject getJsonObject(int position) {
		// optJSONObject returns null instead of throwing when the entry is missing or is not an
		// object.
		return array.optJSONObject(position);
	}

	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		return getJsonObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
