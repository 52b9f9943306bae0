/*
 * Contract for an indicator bound to a ViewFlow that follows view switches and scroll offsets.
 */
package com.solvovex.util.view.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{

	public void setViewFlow(ViewFlow view);
	
    public void onScrolled(int h, int v, int oldh, int oldv);
    
}
