package com.br.bravotec.entity;

/**
 * Reply header shared by the Info replies; the same shape as RcodeInfo.
 */
public class BaseInfo extends RcodeInfo {
}
