package com.br.bravotec.entity;

/**
 * A user level, as in Level_feeInfo.
 */
public class Level_feeInfo2 extends Level_feeInfo {
}
