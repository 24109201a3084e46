/*
 * Mutable holder for a user's account totals, keyed by id and usid, with every amount as a String
 * that is stored and returned untouched. Getters apply no defaults, so unset fields read as null.
 * Unlike User_account_paytypeInfo, the class is not Serializable.
 */
package com.br.bravotec.entity;

/**
 * 用户总账户实体类
 */
public class User_account_totalInfo
{
    private String id;
    private String usid;
    private String shop_total;
    private String ftf_total;
    /**
     * Split and commission each come as a total and a usable figure. The class keeps no link
     * between the two, so any rule such as usable not exceeding total must be kept by whoever sets
     * them.
     */
    private String split_total;
    private String split_usable;
    private String commission_total;
    private String commission_usable;

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getUsid() {
        return this.usid;
    }

    public void setUsid( String usid ) {
        this.usid = usid;
    }

    public String getShop_total() {
        return shop_total;
    }

    public void setShop_total( String shop_total ) {
        this.shop_total = shop_total;
    }

    public String getFtf_total() {
        return ftf_total;
    }

    public void setFtf_total( String ftf_total ) {
        this.ftf_total = ftf_total;
    }

    public String getSplit_total() {
        return split_total;
    }

    public void setSplit_total( String split_total ) {
        this.split_total = split_total;
    }

    public String getSplit_usable() {
        return split_usable;
    }

    public void setSplit_usable( String split_usable ) {
        this.split_usable = split_usable;
    }

    public String getCommission_total() {
        return commission_total;
    }

    public void setCommission_total( String commission_total ) {
        this.commission_total = commission_total;
    }

    public String getCommission_usable() {
        return commission_usable;
    }

    public void setCommission_usable( String commission_usable ) {
        this.commission_usable = commission_usable;
    }
}
