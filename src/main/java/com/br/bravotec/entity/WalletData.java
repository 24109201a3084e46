/*
 * Holds a list of WalletDataInfo; the getter hands back the stored list itself, not a copy.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class WalletData {
	private ArrayList<WalletDataInfo> list;

	public ArrayList<WalletDataInfo> getList() {
		return list;
	}

	public void setList(ArrayList<WalletDataInfo> list) {
		this.list = list;
	}
	
}
