package com.bratetra.work.logic.activitys;

import android.support.v7.a.d;

/**
 * Base of the screens that take part in the interstitial flow.
 */
public class AdActivity extends d {
}
