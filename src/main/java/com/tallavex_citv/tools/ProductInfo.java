/*
 * Mutable pair of a goods id and a quantity, with public fields and no checks.
 */
package com.tallavex_citv.tools;

/**
 * 再来一单时的商品：商品id和数量
 */
public class ProductInfo {

	public String goodsId;
	public int count;
}
