/*
 * Identical to MyGridTopAdapter; it forwards labels and icons unchanged.
 */
package com.br.bravotec.adapter;

import android.content.Context;

/**
 * 钱包第二排功能宫格（余额、分润、账单等），条目同顶部宫格
 */
public class MyGridViewOneAdapter extends MyGridTopAdapter {

	public MyGridViewOneAdapter(Context context, String[] img_text, int[] imgs) {
		super(context, img_text, imgs);
	}
}
