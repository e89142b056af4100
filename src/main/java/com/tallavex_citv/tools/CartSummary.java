/*
 * Holds one shop's group of cart items, along with a shop-level selected flag, a selected count
 * and a total. setAllSelected pushes one flag onto every item. recalculateTotal rebuilds total
 * from the items currently selected, so a caller that changes item flags, counts or prices must
 * call it again for total to match. selectedCount and the shop's own selected flag are only stored
 * here and are never derived from the items.
 */
package com.tallavex_citv.tools;

import java.util.ArrayList;

/**
 * 购物车里一个店铺的商品组（selectedCount=选中的商品数，total=选中商品总价）
 */
public class CartSummary {

	private String shopId;
	private String shopName;
	private boolean selected;
	/**
	 * Starts as an empty list, so a new object can be looped over at once. setItems stores the
	 * list it is given, so later changes to that list show up here.
	 */
	private ArrayList<ItemBean> items = new ArrayList<ItemBean>();
	private int selectedCount;
	private float total;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ArrayList<ItemBean> getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	// 全选或全不选
	public void setAllSelected(boolean selected) {
		// Only the items' flags change; the shop's own selected field, selectedCount and total
		// keep their old values.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelected(selected);
		}
	}

	// 总价 = 选中商品的 单价 × 数量 之和
	public void recalculateTotal() {
		// Each price is text parsed with Float.valueOf: with selected items priced "12.5" (count
		// 2) and "3" (count 1), sum is 12.5×2 + 3×1 = 28.0. A null or non-numeric price throws
		// before total is assigned, so total keeps its previous value.
		float sum = 0f;
		for (int i = 0; i < items.size(); i++) {
			ItemBean item = items.get(i);
			if (item.isSelected()) {
				sum += Float.valueOf(item.getPrice()) * item.getCount();
			}
		}
		total = sum;
	}
}
