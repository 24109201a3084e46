/*
 * Mutable holder for one account entry: money, cash_money and the ptid/pt_name and pcid/pc_name
 * pairs, all Strings returned as set. It has the same six fields as User_account_paytypeInfo but
 * lacks total_money and fee_rate, and it is not Serializable.
 */
package com.br.bravotec.entity;

public class user_accountInfo
{
    /**
     * money and cash_money are independent; nothing here links or parses them.
     */
    private String money;
    private String ptid;
    private String pt_name;
    private String cash_money;
    private String pc_name;
    private String pcid;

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
