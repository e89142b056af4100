/*
 * Exercises receiving addresses for a signed-in user. Addresses are created in NewAddressActivity
 * and listed by ReceivingAddresActivity newest first, and each row's checkbox, delete and edit
 * controls set the default, remove the entry after confirmation or reopen the editor. The helpers
 * build on each other. fill builds the editor from an intent and sets its three fields, and add
 * also accepts the area picker's choice and saves. list opens a new list screen and waits for its
 * adapter, and row finds a row by its realname value. Separate tests cover a refused edit and a
 * malformed phone.
 */
package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.answered;
import static portal.Waits.await;
import static portal.Waits.click;
import static portal.Waits.toastAfter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.SignedIn;
import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class ReceivingAddresActivityTest {

	@Before
	public void signIn() throws Exception {
		// Runs before each test, so every screen built afterwards belongs to this account. One
		// test signs in again as a different account.
		SignedIn.as(RuntimeEnvironment.getApplication(), "13800000002", "654321");
	}

	/**
	 * The intent picks the mode: aim "add" creates an address, while aim "edit" with id and area
	 * changes one. The name, phone and address are set directly on the views.
	 */
	private static NewAddressActivity fill(Intent intent, String name, String phone, String address) {
		NewAddressActivity activity = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.name)).setText(name);
		((TextView) activity.findViewById(R.id.phone)).setText(phone);
		((TextView) activity.findViewById(R.id.address)).setText(address);
		return activity;
	}

	// 新建地址：地区用选择器的默认（河南 南阳 卧龙区），保存后页面关闭
	private static void add(String name, String phone, String address) throws InterruptedException {
		NewAddressActivity activity = fill(new Intent().putExtra("aim", "add"), name, phone, address);
		click(activity, R.id.area);
		// The area picker is an AlertDialog, and its positive button accepts the area it shows
		// when it opens.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		click(activity, R.id.save);
		// await stops once the editor finishes, which only a successful save is expected to cause.
		// After 10 seconds it returns anyway, and the later list checks then fail.
		await(activity::isFinishing);
	}

	private static ListView list() throws InterruptedException {
		ReceivingAddresActivity activity = Robolectric.buildActivity(ReceivingAddresActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_address);
		// Each call builds a new list screen, so the list reflects what is stored now, and a
		// non-null adapter marks the load as done.
		await(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Compares the realname value of each adapter item, which is a HashMap, and returns that row's
	 * view through Waits.row. It returns null when no item matches, which the tests use to show
	 * that an address is gone.
	 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((HashMap) list.getAdapter().getItem(i)).get("realname").equals(name)) {
				return Waits.row(list, i);
			}
		}
		return null;
	}

	@Test
	public void addsListsMakesDefaultDeletesAfterConfirmingAndEdits() throws Exception {
		add("王五", "13700000005", "工业路1号");
		add("赵六", "13700000006", "光武路2号");
		ListView list = list();
		// 倒序：后加的在前；新建的地址成为默认地址
		assertEquals("赵六", ((HashMap) list.getAdapter().getItem(0)).get("realname"));
		assertTrue(((CheckBox) row(list, "赵六").findViewById(R.id.checkbox)).isChecked());

		// The checkbox click runs inside Waits.answered, and the new default is then checked on a
		// freshly loaded list, not on the old one.
		answered(() -> click(row(list, "王五").findViewById(R.id.checkbox)));
		ListView reloaded = list();
		assertTrue(((CheckBox) row(reloaded, "王五").findViewById(R.id.checkbox)).isChecked());
		assertFalse(((CheckBox) row(reloaded, "赵六").findViewById(R.id.checkbox)).isChecked());

		int count = reloaded.getAdapter().getCount();
		click(row(reloaded, "赵六").findViewById(R.id.delete));
		// The first delete is dismissed with the dialog's cancel button and the count stays the
		// same. The second is confirmed, and the same adapter drops by one before a fresh load
		// confirms the removal.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cencle));
		assertEquals(count, reloaded.getAdapter().getCount());
		click(row(reloaded, "赵六").findViewById(R.id.delete));
		answered(() -> click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure)));
		assertEquals(count - 1, reloaded.getAdapter().getCount());
		assertEquals(null, row(list(), "赵六"));

		click(row(reloaded, "王五").findViewById(R.id.edit));
		// The edit control starts NewAddressActivity from the list screen, so its intent is taken
		// from that activity, and the editor built from it must show the stored area.
		Intent edit = shadowOf((ReceivingAddresActivity) reloaded.getContext()).getNextStartedActivity();
		NewAddressActivity editing = fill(edit, "王五", "13700000005", "工业路9号");
		assertEquals("河南省 南阳市 卧龙区", ((TextView) editing.findViewById(R.id.area)).getText().toString());
		click(editing, R.id.save);
		await(editing::isFinishing);
		assertEquals("工业路9号", ((TextView) row(list(), "王五").findViewById(R.id.address_dizhi)).getText().toString());
	}

	@Test
	public void afterDeletingTheDefaultAndMakingAnotherTheChecksFollowTheDefault() throws Exception {
		SignedIn.as(RuntimeEnvironment.getApplication(), "13800000004", "444444");
		add("孙甲", "13700000007", "建设路3号");
		add("孙乙", "13700000008", "建设路4号");
		ListView list = list();
		click(row(list, "孙乙").findViewById(R.id.delete));
		answered(() -> click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure)));
		assertFalse(((CheckBox) row(list, "孙甲").findViewById(R.id.checkbox)).isChecked());
		answered(() -> click(row(list, "孙甲").findViewById(R.id.checkbox)));
		assertTrue(((CheckBox) row(list, "孙甲").findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void aRefusedEditLeavesTheCheckoutsChoiceAlone() throws Exception {
		// A new empty cache map is installed so that only this save could set hasdata. Id 999
		// names no stored address, so the save is refused and hasdata must stay unset.
		MyApplication.cache = new HashMap();
		NewAddressActivity activity = fill(new Intent().putExtra("aim", "edit").putExtra("id", "999").putExtra("area", "河南省 南阳市 卧龙区"),
				"钱八", "13700000009", "车站路6号");
		assertEquals("地址不存在", toastAfter(() -> click(activity, R.id.save)));
		assertEquals(null, MyApplication.cache.get("hasdata"));
	}

	@Test
	public void refusesAWrongPhoneNumber() throws Exception {
		NewAddressActivity activity = fill(new Intent().putExtra("aim", "add"), "钱七", "1370000", "车站路5号");
		((TextView) activity.findViewById(R.id.area)).setText("河南省 南阳市 卧龙区");
		assertEquals("手机号格式不对!", toastAfter(() -> click(activity, R.id.save)));
		// The pause gives any save time to close the screen before the test checks that it stayed
		// open and that nothing with this name was stored.
		Thread.sleep(300);
		assertFalse(activity.isFinishing());
		assertEquals(null, row(list(), "钱七"));
	}
}
