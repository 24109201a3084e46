package com.br.bravotec.entity;

/**
 * Reply of an Alipay QR payment: the same shape as the WeChat one.
 */
public class Ali_Pay_Info extends Wx_Pay_Info {
}
