/*
 * Plain data holder for one cart line: goods, name, quantity, price, picture, sale fields and a
 * selected flag. CartSummary.recalculateTotal reads price, count and selected to add this line to
 * its shop's total.
 */
package com.tallavex_citv.tools;

/**
 * 购物车里的一件商品（thumb=商品图片，saleId=促销ID，saleType=促销类型）
 */
public class ItemBean {

	private String goodsId;
	private String goodsName;
	private int count;
	/**
	 * Kept as text; it must parse as a float whenever this item is selected and its shop's total
	 * is recalculated.
	 */
	private String price;
	private String thumb;
	private String saleId;
	private String saleType;
	/**
	 * Defaults to false, so a new item adds nothing to the shop total until it is selected.
	 */
	private boolean selected;

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSaleId() {
		return saleId;
	}

	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}

	public String getSaleType() {
		return saleType;
	}

	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
