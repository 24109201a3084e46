package com.br.bravotec.activity;

/**
 * 升级：钱包页以此名打开的升级页
 */
public class UpdateActivity extends Update3FragmentActivity {
}
