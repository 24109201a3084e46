package com.br.bravotec.entity;

/**
 * A lower merchant account; same shape as User_Chhild_Info.
 */
public class User_child_accountInfo extends User_Chhild_Info {
}
