// Stand-in for support-v4's FragmentTabHost (android.support.v4.app, newer than the r7 jar): a TabHost whose tabs show support Fragments.
package android.support.v4.app;

import java.util.ArrayList;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private TabInfo lastTab;
	private boolean attached;

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		ensureHierarchy(context, containerId);
		super.setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		// The support library class overrides setOnTabChangedListener so it can keep an app's
		// listener and call it after switching fragments. This stub registers itself as the only
		// listener, so an app listener set later replaces the fragment switching.
		setOnTabChangedListener(this);
	}

	private void ensureHierarchy(Context context, int containerId) {
		if (findViewById(android.R.id.tabs) != null) {
			return;
		}
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		addView(ll, new FrameLayout.LayoutParams(-1, -1));
		TabWidget tw = new TabWidget(context);
		tw.setId(android.R.id.tabs);
		tw.setOrientation(TabWidget.HORIZONTAL);
		ll.addView(tw, new LinearLayout.LayoutParams(-1, -2, 0));
		FrameLayout fl = new FrameLayout(context);
		fl.setId(android.R.id.tabcontent);
		ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
		if (findViewById(containerId) == null) {
			FrameLayout real = new FrameLayout(context);
			real.setId(containerId);
			ll.addView(real, new LinearLayout.LayoutParams(-1, 0, 1));
		}
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View v = new View(context);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		if (attached) {
			info.fragment = manager.findFragmentByTag(info.tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				manager.beginTransaction().detach(info.fragment).commit();
			}
		}
		tabs.add(info);
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		switchTo(getCurrentTabTag());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			switchTo(tabId);
		}
	}

	private void switchTo(String tabId) {
		TabInfo newTab = null;
		for (TabInfo t : tabs) {
			if (t.tag.equals(tabId)) {
				newTab = t;
			}
		}
		if (manager == null || newTab == lastTab) {
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		if (lastTab != null && lastTab.fragment != null) {
			ft.detach(lastTab.fragment);
		}
		if (newTab != null) {
			if (newTab.fragment == null) {
				newTab.fragment = manager.findFragmentByTag(newTab.tag);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
		}
		lastTab = newTab;
		ft.commit();
		manager.executePendingTransactions();
	}
}
