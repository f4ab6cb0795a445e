/*
 * When the product tab's right title button is tapped, opens the product introduction page bundled
 * in the app assets in a web view titled "产品介绍".
 */
package com.welmenix.bocop.pension.fragment;

import android.view.View;

import com.welmenix.bocop.pension.activity.CommonWebViewActivity;

class ProductIntroClickListener implements View.OnClickListener {

    final ProductFragment fragment;

	ProductIntroClickListener(final ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    	CommonWebViewActivity.startCommonWebViewActivity(fragment.getActivity(), "产品介绍", "file:///android_asset/html/auth.html");
    }
}
