/*
 * Pins down the app module's plain rules with example values: IP and email format checks, the
 * codes that password grading returns, and the firmware check that weighs both version and build
 * date. It also covers a user's round trip through saved preferences. Only the preferences test
 * needs the Robolectric application context.
 */
package com.mobile.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.common.po.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the app module's screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void inputChecksRejectBadFields() {
		assertTrue(CheckInput.CheckIP("192.168.1.10"));
		// 256 is outside the 0 to 255 range of an octet.
		assertFalse(CheckInput.CheckIP("256.1.1.1"));
		assertTrue(CheckInput.isEmail("a.b@example.com"));
		assertFalse(CheckInput.isEmail("a.b@"));
	}

	@Test
	public void passwordStrengthGrades() {
		CheckPasswordStrength check = new CheckPasswordStrength();
		// admin and abc12 are both five characters and differ by the digits; the last two inputs
		// differ only by an uppercase first letter.
		assertEquals(3001, check.checkPassword("admin"));
		assertEquals(3002, check.checkPassword("abc12"));
		assertEquals(1001, check.checkPassword("abcdefg1"));
		assertEquals(1003, check.checkPassword("Abcdefg1"));
	}

	@Test
	public void wgVersionComparesVersionAndDate() {
		// Under 2000, version 3.2.0 passes and 3.1.0 fails at the same date. Under 1008, the same
		// version passes on 20180120 and fails one day earlier, so there the date decides.
		assertTrue(CheckWgVersionUtil.isNewWgVersion(2000, "DVRv3.2.0.20180512"));
		assertFalse(CheckWgVersionUtil.isNewWgVersion(2000, "DVRv3.1.0.20180512"));
		assertTrue(CheckWgVersionUtil.isNewWgVersion(1008, "DVRv2.0.0.20180120"));
		assertFalse(CheckWgVersionUtil.isNewWgVersion(1008, "DVRv2.0.0.20180119"));
	}

	@Test
	public void userPreferencesRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		// The fresh preferences hold no user yet, so the read gives null before anything is saved.
		assertNull(LoginUtils.getUserInfo(context));
		User user = new User();
		user.setStrId("u1");
		user.setEmail("a.b@example.com");
		user.setPhoneNum("13800000000");
		LoginUtils.saveUserInfo(context, user);
		User read = LoginUtils.getUserInfo(context);
		assertEquals("u1", read.getStrId());
		assertEquals("a.b@example.com", read.getEmail());
		assertEquals("13800000000", read.getPhoneNum());
	}
}
