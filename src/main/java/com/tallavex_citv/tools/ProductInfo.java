package com.tallavex_citv.tools;

/**
 * 再来一单时的商品：number=商品id，stock=数量
 */
public class ProductInfo {

	public String number;
	public int stock;
}
