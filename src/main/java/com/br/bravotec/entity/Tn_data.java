/*
 * Carries a single tn string in a public field with matching accessors.
 */
package com.br.bravotec.entity;

/**
 * 极简版获取tn
 * 
 */
public class Tn_data {
    public String tn;

    public String getTn() {
	return tn;
    }

    public void setTn(String tn) {
	this.tn = tn;
    }

}
