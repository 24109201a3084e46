/*
 * Adds nothing to BalanceDetailGetMoneyAdapter; it passes the context and the collection rows
 * straight through.
 */
package com.br.bravotec.adapter;

import android.content.Context;

import com.br.bravotec.entity.BillDetailGatherItem;

import java.util.ArrayList;

/**
 * 余额页的收款流水，与账单余额收款列表相同的条目
 */
public class BalanceAdapter extends BalanceDetailGetMoneyAdapter {

	public BalanceAdapter(Context context, ArrayList<BillDetailGatherItem> billList) {
		super(context, billList);
	}
}
