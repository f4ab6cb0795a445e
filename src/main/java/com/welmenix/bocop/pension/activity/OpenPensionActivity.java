/*
 * Opens the pension service for a card number the user types. Submit rejects any number that is
 * not 19 digits long and otherwise sends a checkcardno request. On success the screen returns the
 * response's accrem under SECURITY_CARD_LMTAMT with RESULT_CODE_SUCCESS and finishes. Errors and
 * failures show a toast and keep the screen open, so the user can retry.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.card.CheckCardnoCriteria;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.PensionNet;
import com.welmenix.bocop.pension.view.CardnoEditText;
import com.dratania.ofa.ui.TextWatcherAdapter;

import org.apache.http.Header;

/**
 * 开通养老金服务页
 * 
 */
public class OpenPensionActivity extends BaseActivity {
	/**
	 * A card number must have exactly this many characters before the request is sent.
	 */
	private static final int DEBIT_CARD_LENGTH = 19;
	public static final int RESULT_CODE_SUCCESS = 1;

	Button btn_submit;
	CardnoEditText et_card;
	String mCardno;

	BocopHttpResponseHandler<RansomCardResponse> mCheckCardnoResponseHandler = new BocopHttpResponseHandler<RansomCardResponse>(
			RansomCardResponse.class) {

		@Override
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			showLongToast(R.string.exception_default);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString,
				RansomCardResponse ransomCardResponse) {
			showLongToast("开通成功");

			Intent intent = new Intent();
			// The caller reads the new card's accrem from this extra.
			intent.putExtra("SECURITY_CARD_LMTAMT", ransomCardResponse.getAccrem());
			setResult(RESULT_CODE_SUCCESS, intent);
			finish();
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
			// The server's message is shown, and the user stays on this screen.
			showLongToast(error.getRtnmsg());
		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}

	};;

	public void setLayout() {
		setContentView(R.layout.activity_open_pension, FLAG_TITLE_LINEARLAYOUT);
	}

	public void init() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_card = (CardnoEditText) findViewById(R.id.et_card);

		getTitlebarView().setTitleRes(R.string.open_pension_service);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCardno = et_card.getCardno();
				// For example, a 16-digit entry shows the length toast and sends no request.
				if (mCardno.length() != DEBIT_CARD_LENGTH) {
					showLongToast("卡号长度不正确");
				} else {
					PensionNet.checkcardno(getContext(), new CheckCardnoCriteria(mCardno),
							mCheckCardnoResponseHandler);
				}
			}
		});
		et_card.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled for any non-empty input; the exact length is checked only on
				// click.
				btn_submit.setEnabled(s.length() > 0);
			};
		});
	}

	/**
	 * Opens the bundled card explanation page in the common web view.
	 */
	public void openCardAdvice(View v) {
		CommonWebViewActivity.startCommonWebViewActivity(this, "中国银行保障卡说明",
				"file:///android_asset/html/security_card.html");
	}
}
