/*
 * Passes the fragment manager and pages straight to FragmentAdapter, adding no behaviour of its
 * own for the bill-detail tabs.
 */
package com.br.bravotec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 账单明细各标签页的Fragment适配器
 */
public class BillDetialFragmentAdapter extends FragmentAdapter {

	public BillDetialFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
