/*
 * Reuses the under-review screen and swaps its three texts in an instance initializer, which runs
 * before onCreate reads them.
 */
package com.br.bravotec.activity;

/**
 * 二次认证视频提交成功
 */
public class Two_SuccessActivity extends BaseInfoInExamineActivity {
	{
		texts = new String[] {"二次认证", "提交成功", "二次认证视频已提交，请耐心等待审核"};
	}
}
