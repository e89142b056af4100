/*
 * Plain data holder for one order in an order list: id, shop name and id, amount, status and time,
 * all as text, plus the order's goods. The getters and setters only store and return values.
 */
package com.tallavex_citv.tools;

import java.util.ArrayList;

/**
 * 订单列表里的一个订单（price=订单金额，status=sub_status，goodsList=订单商品，
 * time=下单时间（秒），shopId=店铺id）
 */
public class OrderInfo {

	private String orderId;
	private String shopName;
	private String price;
	private String status;
	/**
	 * Starts empty, so getGoodsList returns a list until setGoodsList replaces it. The list is
	 * untyped, so readers must cast each element to whatever type the filler stored.
	 */
	private ArrayList goodsList = new ArrayList();
	private String time;
	private String shopId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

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

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList goodsList) {
		this.goodsList = goodsList;
	}
}
