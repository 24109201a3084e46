/*
 * Checks that a phone number string has 11 characters and fits the mobile pattern, showing a short
 * toast when it does not.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class CheckPhoneNumUtil {

	/** 判断输入的手机号码是否正确 */
	public static boolean checkPhone(Context context, String phoneNum) {
		boolean flag = false;
		
		// Both checks must pass: "13812345678" passes, while "12812345678" fails on its second
		// digit.
		if (isMatchLength(phoneNum, 11) && isMobileNO(phoneNum)) {
			flag = true;
		} else {
			Toast.makeText(context,
					"\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
		}
		
		return flag;
	}

	/**
	 * 判断输入的号码、密码等长度是否正确
	 */
	public static boolean isMatchLength(String str, int length) {
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobileNums) {
		/*
		 * 第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9
		 */
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		// matches tests the whole string, so the pattern alone already demands exactly 11 digits.
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches(telRegex);
	}
}
