package com.br.bravotec.shadows;

import org.robolectric.annotation.Implements;

import android.app.TabActivity;

/** Host shadow: lets the real TabActivity run (the stock shadow fakes it). */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowRealActivityGroup {
}
