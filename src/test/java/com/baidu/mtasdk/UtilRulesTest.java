/*
 * Checks utility rules. The generated uid is saved under userId in batsdk_user_info and reused,
 * while MtaConfig.customUid overrides it without overwriting the stored value.
 * DensityUtil.formatSize steps units by 1000 with one decimal place. BoundedList keeps at most its
 * capacity by dropping from the head.
 */
package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mtasdk.sysinfo.UserInfo;
import com.baidu.mtasdk.util.BoundedList;
import com.baidu.mtasdk.util.DensityUtil;

import java.util.Arrays;

import org.junit.Test;

public class UtilRulesTest extends SdkTestBase {

	@Test
	public void uidIsMadeOnceAndStoredUnlessACustomOneIsSet() {
		SharedPreferences prefs = app.getSharedPreferences("batsdk_user_info", Context.MODE_PRIVATE);
		String uid = UserInfo.getUid();
		assertEquals(uid, prefs.getString("userId", ""));
		assertEquals(uid, UserInfo.getUid());

		MtaConfig.customUid = "custom-1";
		assertEquals("custom-1", UserInfo.getUid());
		assertEquals(uid, prefs.getString("userId", ""));
	}

	@Test
	public void sizesAreWordedInTheirUnit() {
		// 1500 gives 1.5K, so each unit step is 1000, and values below 1000 stay in bytes.
		assertEquals("999B", DensityUtil.formatSize(999));
		assertEquals("1.5K", DensityUtil.formatSize(1500));
		assertEquals("2.5M", DensityUtil.formatSize(2500000));
		assertEquals("3.2G", DensityUtil.formatSize(3200000000L));
	}

	@Test
	public void boundedListDropsItsOldest() {
		BoundedList list = new BoundedList(2);
		list.add("a");
		list.add("b");
		list.add("c");
		assertEquals(Arrays.asList("b", "c"), list);
		list.add(0, "d");
		assertEquals(Arrays.asList("d", "c"), list);
		assertEquals("dc", list.toString());
		// an insert past the head keeps its place among the elements that stay
		list.add(2, "e");
		assertEquals(Arrays.asList("c", "e"), list);
		list.add(1, "f");
		assertEquals(Arrays.asList("f", "e"), list);
		assertFalse(list.contains("a"));
	}
}
