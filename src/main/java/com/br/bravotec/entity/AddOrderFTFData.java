package com.br.bravotec.entity;

/**
 * Order number of a new face-to-face order, the same shape as OrderData.
 */
public class AddOrderFTFData extends OrderData {

	/**
	 * Exposes the sn field inherited from OrderData.
	 */
	public String getSn() {
		return sn;
	}
}
