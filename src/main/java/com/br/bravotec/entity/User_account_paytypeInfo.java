/*
 * Serializable bean for one account entry: amounts, the ptid/pt_name and pcid/pc_name pairs, and a
 * list of fee_rateInfo. Every amount is kept as a String and is never parsed or checked here, so
 * formatting and arithmetic are left to callers. Compared with user_accountInfo it adds
 * total_money and fee_rate.
 */
package com.br.bravotec.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class User_account_paytypeInfo implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String money;
    private String ptid;
    private String pt_name;
    private String cash_money;
    private String pc_name;
    private String pcid;
    private String total_money;
    /**
     * Stored and returned by reference, so changing the list changes this object; its elements
     * must be Serializable for a non-null list to serialize.
     */
    private ArrayList<fee_rateInfo> fee_rate;

    
    
	public ArrayList<fee_rateInfo> getFee_rate() {
		return fee_rate;
	}

	public void setFee_rate(ArrayList<fee_rateInfo> fee_rate) {
		this.fee_rate = fee_rate;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getPtid() {
        return ptid;
    }

    public void setPtid( String ptid ) {
        this.ptid = ptid;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name( String pt_name ) {
        this.pt_name = pt_name;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid( String pcid ) {
        this.pcid = pcid;
    }

    public String getPc_name() {
        return pc_name;
    }

    public void setPc_name( String pc_name ) {
        this.pc_name = pc_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney( String money ) {
        this.money = money;
    }

    public String getCash_money() {
        return cash_money;
    }

    public void setCash_money( String cash_money ) {
        this.cash_money = cash_money;
    }

}
