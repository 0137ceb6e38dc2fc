/*
 * Lists the two calls pages, last and popular, each holding the string resource id of its tab
 * title.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls;

import com.miribex.control.kidgy.R;

@SuppressWarnings("unused")
public enum PageType {
  LAST(R.string.last_calls_tab_label),
  POPULAR(R.string.popular_calls_tab_label);

  private final int mTitleId;

  PageType(int titleId) {
    mTitleId = titleId;
  }

  public int getTitleId() {
    return mTitleId;
  }
}
