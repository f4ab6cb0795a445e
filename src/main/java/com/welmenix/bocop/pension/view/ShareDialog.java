/*
 * Builds a grid dialog of share targets and, when one is tapped, posts the share_friend text to
 * the platform at that position and closes. The grid's entries and PLATFORMS are matched by index
 * alone, so the string array, ICONS and PLATFORMS must keep the same order.
 */
package com.welmenix.bocop.pension.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.ShareAdapter;
import com.welmenix.bocop.pension.bean.UmShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框：R.array.share_contents 的各项依次对应下面的图标和平台
 */
public class ShareDialog extends Dialog {

	/**
	 * Index i here, in PLATFORMS and in R.array.share_contents all describe the same share target.
	 */
	private static final int[] ICONS = { R.drawable.share_wx, R.drawable.share_wxcircle, R.drawable.share_sina,
			R.drawable.share_qzone, R.drawable.share_txwb, R.drawable.share_renren };
	private static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
			SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN };

	public ShareDialog(Context context) {
		super(context, R.style.Theme_UMDialog);
		setContentView(R.layout.dialog_um_share);
		String[] titles = context.getResources().getStringArray(R.array.share_contents);
		List<UmShareInfo> infos = new ArrayList<UmShareInfo>();
		// Stops at the shorter of the titles and ICONS, so extra titles are dropped rather than
		// read past the end of the icons.
		for (int i = 0; i < titles.length && i < ICONS.length; i++) {
			infos.add(new UmShareInfo(titles[i], ICONS[i]));
		}
		GridView gv_share = (GridView) findViewById(R.id.gv_share);
		gv_share.setAdapter(new ShareAdapter(context, infos));
		gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes PLATFORMS directly; the grid never has more items than
				// ICONS, which has the same length as PLATFORMS.
				share(PLATFORMS[position]);
				dismiss();
			}
		});
	}

	private void share(SHARE_MEDIA platform) {
		// Each share sets the same content string before posting, so the text does not depend on
		// the platform chosen.
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		controller.setShareContent(getContext().getString(R.string.share_friend));
		controller.postShare(getContext(), platform);
	}
}
