/*
 * SQLiteOpenHelper that creates the cart table from the CartDbContract names and rebuilds it on
 * any version change.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建购物车表
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except _id is text, quantity included, so numeric sorting or sums need a
		// cast.
		db.execSQL("create table " + CartDbContract.TABLE_NAME
				+ " (_id integer primary key autoincrement, "
				+ CartDbContract.GOODS_ID + " text, " + CartDbContract.COUNT
				+ " text, " + CartDbContract.SHOP_ID + " text, "
				+ CartDbContract.SALE_ID + " text, " + CartDbContract.SALE_TYPE
				+ " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped and created again, so every cart row is lost when the version
		// changes.
		db.execSQL("drop table if exists " + CartDbContract.TABLE_NAME);
		onCreate(db);
	}
}
