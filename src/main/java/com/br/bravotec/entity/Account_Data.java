/*
 * Pairs one User_account_totalInfo with a list of User_account_paytypeInfo entries. Both are kept
 * exactly as given through plain accessors and start null.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class Account_Data {
	
	private User_account_totalInfo total;
	private ArrayList<User_account_paytypeInfo> paytype;
	public User_account_totalInfo getTotal() {
		return total;
	}
	public void setTotal(User_account_totalInfo total) {
		this.total = total;
	}
	public ArrayList<User_account_paytypeInfo> getPaytype() {
		return paytype;
	}
	public void setPaytype(ArrayList<User_account_paytypeInfo> paytype) {
		this.paytype = paytype;
	}
	
}
