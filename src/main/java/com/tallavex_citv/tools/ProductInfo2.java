package com.tallavex_citv.tools;

import java.util.ArrayList;

/**
 * 订单列表里的一个订单（name=order_id，origin=店铺名，path=订单金额，unit=sub_status，imageList=订单商品，
 * time=下单时间（秒），shopId=店铺id）
 */
public class ProductInfo2 {

	private String name;
	private String origin;
	private String path;
	private String unit;
	private ArrayList imageList = new ArrayList();
	private String time;
	private String shopId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setPath(String path) {
		this.path = path;
	}

	// 订单金额：由 setPath(order_price) 写入
	public String getPicture() {
		return path;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public ArrayList getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList imageList) {
		this.imageList = imageList;
	}
}
