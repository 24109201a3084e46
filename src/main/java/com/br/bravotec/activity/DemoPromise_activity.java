/*
 * Reuses the sample-photo screen and overrides only the title and tip for the risk-commitment
 * example.
 */
package com.br.bravotec.activity;

/**
 * 风险承诺书拍照示例
 */
public class DemoPromise_activity extends Demo_activity {

	@Override
	protected String getTitleText() {
		return "风险承诺书示例";
	}

	@Override
	protected String getTipText() {
		return "请在风险承诺书上签字后，参照示例拍摄完整清晰的照片";
	}
}
