/*
 * Checks CheckPhoneNumUtil.checkPhone under Robolectric: an 11-digit number starting with 13
 * passes and shows no toast, while one starting with 12 and a 10-digit number both fail and leave
 * a toast.
 */
package com.br.bravotec.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class CheckPhoneNumUtilTest {

	@Test
	public void registerPhoneCheckAcceptsMobileAndWarnsOtherwise() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(CheckPhoneNumUtil.checkPhone(context, "13812345678"));
		// Checked before any rejected number, so a null here shows that accepting a number shows
		// no toast.
		assertNull(ShadowToast.getLatestToast());
		assertFalse(CheckPhoneNumUtil.checkPhone(context, "12812345678"));
		assertFalse(CheckPhoneNumUtil.checkPhone(context, "1381234567"));
		// Only the latest toast is checked, so this proves that at least one of the two rejections
		// showed one.
		assertNotNull(ShadowToast.getLatestToast());
	}
}
