/*
 * Names for the cart database file, its table and its columns, shared by DatabaseHelper's create
 * statement and the code that queries it; the class cannot be instantiated.
 */
package db;

/**
 * 购物车数据库的表名和列名
 */
public final class CartDbContract {
	public static final String DATABASE_NAME = "palmcity.db";
	public static final String TABLE_NAME = "ShopCarFoodinfo";
	public static final String GOODS_ID = "goods_id";
	public static final String COUNT = "quantity";
	public static final String SHOP_ID = "shop_id";
	public static final String SALE_ID = "sale_id";
	public static final String SALE_TYPE = "sale_type";

	private CartDbContract() {
	}
}
