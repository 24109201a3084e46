package com.br.bravotec.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/** Host shadows: let the real TabHost and TabSpec run, so each tab's activity starts in the tab content. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	/**
	 * An empty shadow, so the real TabSpec code runs instead of Robolectric's stock shadow.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
