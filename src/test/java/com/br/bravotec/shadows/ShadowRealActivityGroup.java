package com.br.bravotec.shadows;

import org.robolectric.annotation.Implements;

import android.app.ActivityGroup;

/** Host shadow: lets the real ActivityGroup run (the stock shadow fakes it). */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowParentActivity {
}
