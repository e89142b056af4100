/*
 * Checks that the application built from the manifest publishes itself as MyApplication.instance,
 * has its icon font loaded, and has a cart database that takes a row and returns it by shop id.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.CartDbContract;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startsFromTheManifestWithFontsAndCart() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.instance);
		assertNotNull(app.getIconFont());
		ContentValues values = new ContentValues();
		values.put(CartDbContract.GOODS_ID, "g1");
		values.put(CartDbContract.COUNT, "2");
		values.put(CartDbContract.SHOP_ID, "s1");
		MyApplication.database.insert(CartDbContract.TABLE_NAME, null, values);
		Cursor cursor = MyApplication.database.rawQuery("select * from " + CartDbContract.TABLE_NAME
				+ " where " + CartDbContract.SHOP_ID + " = ?", new String[] { "s1" });
		cursor.moveToFirst();
		// These assertions rely on the goods id and the count being the second and third columns
		// of the cart table.
		assertEquals("g1", cursor.getString(1));
		assertEquals("2", cursor.getString(2));
		cursor.close();
	}
}
