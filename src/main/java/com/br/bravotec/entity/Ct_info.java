package com.br.bravotec.entity;

/**
 * A pay type's withdrawal channel with its rates: the same shape as fee_rateInfo.
 */
public class Ct_info extends fee_rateInfo {
}
