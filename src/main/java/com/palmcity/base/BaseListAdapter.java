/*
 * List adapter base backed by a plain List: the count and the items come from dataList, item ids
 * are the positions, and each row view is built by the subclass's getItemView.
 */
package com.palmcity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类实现 getItemView()
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before any data is set.
	 */
	protected List dataList = new ArrayList();

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	// 换成新的数据并刷新列表
	public void setDataList(List dataList) {
		// The given list is kept as is, not copied, so later changes to it show only after the
		// next notifyDataSetChanged; a null list makes getCount throw.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}
