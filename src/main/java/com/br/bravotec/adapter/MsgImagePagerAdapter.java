/*
 * Behaves exactly like ImagePagerAdapter, forwarding the image URIs, links and titles unchanged.
 */
package com.br.bravotec.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 消息页顶部的轮播图适配器，与钱包页轮播相同
 */
public class MsgImagePagerAdapter extends ImagePagerAdapter {

	public MsgImagePagerAdapter(Context context, ArrayList<String> imageIdList, ArrayList<String> urllist,
			ArrayList<String> urlTitlesList) {
		super(context, imageIdList, urllist, urlTitlesList);
	}
}
