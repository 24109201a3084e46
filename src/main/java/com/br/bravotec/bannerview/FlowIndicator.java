/*
 * Indicator bound to a ViewFlow that follows its view switches and scroll positions.
 */
package com.br.bravotec.bannerview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{
	
	public void setViewFlow(ViewFlow view);
	
	public void onScrolled(int h, int v, int oldh, int oldv);
	
}
