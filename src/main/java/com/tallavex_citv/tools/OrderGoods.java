/*
 * Plain data holder for one product line of an order: name, count and price are kept as text, and
 * total as a float. Nothing here derives total from count and price, so whoever fills the object
 * must set total.
 */
package com.tallavex_citv.tools;

/**
 * 订单里的一件商品（thumb=商品图片，count=数量，price=单价，total=数量×单价）
 */
public class OrderGoods {

	private String goodsId;
	private String thumb;
	private String name;
	private String count;
	private String price;
	private float total;

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}
}
