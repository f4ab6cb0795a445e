/*
 * Lets the user add or change an automatic daily purchase: money above a minimum kept amount is
 * bought each early morning. The intent extras choose add or modify mode, and init wires the views
 * and listeners for that mode, so mType must be read before init runs. loadData fetches the card
 * list, which picks mCardInfo, and a remark that is appended to the message. In add mode, submit
 * pads the amount, checks it, signs the contract if mIsSign is false, and then sends the add
 * request. In modify mode, submit sends the edited amount with the existing record. Each request
 * finishes the screen with its own result code.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.autodeal.AddAutoDealCriteria;
import com.welmenix.bocop.pension.bean.autodeal.AddAutoDealResponse;
import com.welmenix.bocop.pension.bean.autodeal.AutoDealInfo;
import com.welmenix.bocop.pension.bean.autodeal.ModifyAutoDealResponse;
import com.welmenix.bocop.pension.bean.card.CardInfo;
import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.bean.common.ResultResponse;
import com.welmenix.bocop.pension.bean.fund.ContractSignCriteria;
import com.welmenix.bocop.pension.bean.fund.FundDayBundReq;
import com.welmenix.bocop.pension.bean.fund.FundDayBundRes;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.AutoDealNet;
import com.welmenix.bocop.pension.net.CardNet;
import com.welmenix.bocop.pension.net.FundNet;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.CardSelectView;
import com.welmenix.bocop.pension.view.MoneyEditText;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.ui.TextWatcherAdapter;

import org.apache.http.Header;

public class AutoDealActivity extends BaseActivity {
    CardSelectView card_select_view;
    MoneyEditText et_min_amount;
    TextView tv_message, tv_min_amount_hint;
    Button btn_submit;
    private CheckBox cb;
    /**
     * Starts true, so the agreement condition in moneyOrCheckedChange holds until the checkbox
     * reports a change.
     */
    protected boolean mIsChecked = true;

    /**
     * 数据
     */
    public static final String KEY_TYPE = "type", KEY_INFO = "info", KEY_IS_SIGN = "is_sign";
    /**
     * changeType accepts only these two values; any other type extra makes it throw
     * IllegalArgumentException.
     */
    public static final int TYPE_ADD = 0, TYPE_MODIFY = 1;
    /**
     * Add success returns no data. Modify success also returns the updated record under the "info"
     * extra, so the caller can tell the two outcomes apart by code.
     */
    public static final int RESULT_CODE_ADD_OK = 1;
    public static final int RESULT_CODE_MODIFY_OK = 2;
    int mType;
    AutoDealInfo mAutoDealInfo;
    /**
     * Set by the card-list load or by the card picker. It is required by the submit-enable rule
     * and read by sign and doAddAutoDeal.
     */
    CardInfo mCardInfo;
    /**
     * Comes from the intent and becomes true after a successful sign, so a repeated submit on the
     * same screen skips signing.
     */
    boolean mIsSign;
    /**
     * Starts empty, so the message has no suffix until loadData sets it.
     */
    String mRemark = "";

    @Override
    public void getDataFromBefore() {
        // Missing extras default to add mode, no record, and not signed.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_ADD);
        mAutoDealInfo = (AutoDealInfo) getIntent().getSerializableExtra(KEY_INFO);
        mIsSign = getIntent().getBooleanExtra(KEY_IS_SIGN, false);
    }

    @Override
    public void setData() {
        //从修改列表进入
        if (mAutoDealInfo != null) {
            // Only the modify flow passes a record, so only that flow prefills the amount.
            et_min_amount.setText(mAutoDealInfo.getMinAmount());
        }
        // Puts the cursor after the text, for example at position 6 for "200.00", or at 0 when the
        // field is empty.
        et_min_amount.setSelection(et_min_amount.getText().length());
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_auto_deal, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("自动买入").setRootBackground(GlobaleParms.currentFund.style.title_bg_res);

        card_select_view = (CardSelectView) findViewById(R.id.card_select_view);
        et_min_amount = (MoneyEditText) findViewById(R.id.et_min_amount);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_min_amount_hint = (TextView) findViewById(R.id.tv_min_amount_hint);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        cb = (CheckBox) findViewById(R.id.cb);

        // Runs before the remark request returns, so mRemark is normally still empty here.
        tv_message.setText("超出100元的金额将于每日凌晨自动买入养老宝" + mRemark);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only add mode pads the amount and may need signing; modify mode assumes an
                // agreement already exists.
                if (mType == TYPE_ADD) {
                    //补全0.00元
                    et_min_amount.addZero();
                    if (checkData()) {
                        //如果没有签约过,先签约
                        if (!mIsSign) {
                            sign();
                        } else {
                            //否则直接跳到添加自动买入
                            doAddAutoDeal();
                        }
                    }
                } else if (mType == TYPE_MODIFY) {
                    // Modify mode validates the amount as typed, with no padding.
                    if (checkData()) {
                        doModifyAutoDeal();
                    }

                }

            }
        });

        /**
         * 实时监听金额,更新提示信息并设置提交键是否可用
         */
        et_min_amount.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //有输入时隐藏*号提示
                tv_min_amount_hint.setVisibility(s.length() > 0 ? View.INVISIBLE : View.VISIBLE);
                //实时更改提示信息
                tv_message.setText("超出" + (s.length() > 0 ? s : "*") + "元的金额将于每日凌晨自动买入养老宝" + mRemark);
                // Typing "150" on a checked screen with a card enables submit; clearing the field
                // disables it again.
                moneyOrCheckedChange();

            }
        });

        /**
         * 监听键盘点击完成
         */
        et_min_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's Done action and a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) AutoDealActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //清除焦点
                    et_min_amount.clearFocus();
                }

                // Returning false lets the editor's default action handling still run.
                return false;
            }
        });

        /**
         * 选择银行卡
         */
        card_select_view.setOnCardSelectListener(new CardSelectView.OnCardSelectListener() {
            @Override
            public void onSelectCard(CardInfo cardInfo) {
                // The submit state is not recomputed here; it updates on the next text or checkbox
                // change.
                mCardInfo = cardInfo;
            }
        });

        /**
         * 同意协议点击
         */
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsChecked = isChecked;
                moneyOrCheckedChange();
            }
        });

        // Uses the mode read by getDataFromBefore; an invalid mode throws at this point.
        changeType(mType);

        // Runs after changeType, so this fund-based background replaces the green one that
        // changeType sets.
        btn_submit.setBackgroundResource(GlobaleParms.currentFund == Fund.JS ? R.drawable.btn_oriange_selector : R.drawable.btn_blue_selector);

    }

    /**
     * 金额或同意协议状态改变时调用,更新提交键是否可用
     */
    final void moneyOrCheckedChange() {
        // Every condition must hold: the box is checked, the text is non-empty, and a card is
        // known. For example, "150" with no card loaded yet keeps the button disabled.
        boolean enable = mIsChecked && !TextUtils.isEmpty(et_min_amount.getText()) && mCardInfo != null;
        btn_submit.setEnabled(enable);
    }

    /**
     * @param type type 仅限0,1
     */
    private void changeType(int type) {
        // The default branch reports mType, which still holds the previous value because the field
        // is assigned only after the switch.
        switch (type) {
            case TYPE_ADD:
                getTitlebarView().setTitle("添加自动买入").getRightButton().setVisibility(View.INVISIBLE);
                card_select_view.setEnabled(true);
                btn_submit.setText("确定");
                btn_submit.setBackgroundResource(R.drawable.btn_green_selector);
                break;
            case TYPE_MODIFY:
                getTitlebarView().setTitle("自动买入").getRightButton().setVisibility(View.INVISIBLE);
                card_select_view.setEnabled(false);
                btn_submit.setText("保存");
                btn_submit.setBackgroundResource(R.drawable.btn_green_selector);
                break;
            default:
                throw new IllegalArgumentException("type:[0 - 2] but " + mType);

        }
        // Stored only after the views have been set up for a valid mode.
        mType = type;
    }

    @Override
    public void loadData() {
        // Both requests are sent together and finish independently of each other.
        CardNet.queryCardListInfoWithBalance(getContext(), mCardListInfoResponseHandler);
        // Only the first fund limit entry's remark is used. Any missing list, empty list, error or
        // failure resets the remark to an empty string.
        FundNet.queryFundBand(getContext(), new FundDayBundReq("03"), new BocopHttpResponseHandler<FundDayBundRes>(FundDayBundRes.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, FundDayBundRes responseObject) {
                if (responseObject == null || responseObject.getFundLimitList() == null || responseObject.getFundLimitList().isEmpty()) {
                    mRemark = "";
                } else {
                    mRemark = responseObject.getFundLimitList().get(0).getRemark();

                }

            }

            @Override
            public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
                mRemark = "";
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                mRemark = "";
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after any outcome and appends the remark to whatever message is
                // showing at that moment. Later text changes rebuild the message with mRemark
                // directly.
                tv_message.setText(tv_message.getText().toString() + mRemark);
            }
        });
    }

    /**
     * 银行卡列表
     */
    private BocopHttpResponseHandler<CardListInfo> mCardListInfoResponseHandler = new BocopHttpResponseHandler<CardListInfo>(CardListInfo.class) {
        @Override
        public void onStart() {
            // The dialog opened here is closed in onFinish, whatever the outcome.
            showLoadingDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, CardListInfo responseObject) {
            if (mType == TYPE_ADD) {
                // In add mode the first card in the list is preselected and used for signing and
                // adding, unless the user picks another. An empty or missing list leaves no card and
                // submit as it was.
                card_select_view.setCardInfos(responseObject.getCardnolist());
                if (responseObject.getCardnolist() == null || responseObject.getCardnolist().isEmpty())
                    return;
                mCardInfo = responseObject.getCardnolist().get(0);

            } else {
                if (responseObject.getCardnolist() != null)
                    for (CardInfo cardInfo : responseObject.getCardnolist()) {
                        //修改类型时寻找当前用户的签约卡
                        if (mAutoDealInfo.getLmtamt() != null && mAutoDealInfo.getLmtamt().equals(cardInfo.getLmtamt())) {
                            card_select_view.setCardInfo(cardInfo);
                            mCardInfo = cardInfo;
                        }
                    }

            }
            // The button is enabled after a load with cards, and in modify mode even when no card
            // was matched.
            // Later edits recompute it through moneyOrCheckedChange.
            btn_submit.setEnabled(true);
        }

        @Override
        public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
            showShortToast(error.getRtnmsg());
            // Clears the card list. Modify mode leaves the button as it was, while add mode
            // disables it.
            card_select_view.setCardInfos(null);
            if (mType != TYPE_MODIFY) {
                btn_submit.setEnabled(false);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            showShortToast(R.string.exception_default);
            card_select_view.setCardInfos(null);
            if (mType != TYPE_MODIFY) {
                btn_submit.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };

    /**
     * 查看基金公司协议
     */
    public void startFundPro(View view) {
        Intent it = new Intent(this, CommonWebViewActivity.class);
        it.putExtra("title", "基金公司协议");
        if (GlobaleParms.currentFund == Fund.JS) {
            it.putExtra("url", "file:///android_asset/html/js_fund_protocol.html");

        } else {
            it.putExtra("url", "file:///android_asset/html/zy_fund_protocol.html");

        }
        startActivity(it);
    }

    /**
     * 查看银行协议
     */
    public void startBankPro(View view) {
        Intent it = new Intent(this, CommonWebViewActivity.class);
        it.putExtra("title", "银行协议");
        it.putExtra("url", "file:///android_asset/html/bank_protocol.html");

        startActivity(it);
    }


    /**
     * 检查数据
     *
     * @return 金额是否有效
     */
    final boolean checkData() {
        // Stays false unless both checks pass.
        boolean flag = false;
        if (TextUtils.isEmpty(et_min_amount.getText())) {
            showLongToast("请输入最小留存金额");
        } else if (MyTextUtils.parseDouble(et_min_amount.getText()) < 100) {
            showLongToast("亲，最小留存金额最小为100元");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 补签协议
     */
    final void sign() {
        // Without a card, neither signing nor the add request is sent.
        if (mCardInfo == null) {
            showLongToast("卡信息获取失败!");
        } else if (!mIsSign) {
            // Captured when signing starts, so the callbacks use this card and fund even if the
            // selection or the global fund changes before the response.
            final CardInfo cardInfo = mCardInfo;
            final Fund currentFund = GlobaleParms.currentFund;
            FundNet.signContract(getContext(), new ContractSignCriteria(cardInfo.getLmtamt(), ""), new BocopHttpResponseHandlerProxy<ResultResponse>(ResultResponse.class) {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse responseObject) {
                    // Only a result of "0" marks the user as signed and records the card on the
                    // captured fund. Any other result is only logged.
                    if ("0".equals(responseObject.getResult())) {
                        mIsSign = true;
                        if (currentFund != null)
                            currentFund.setRansomCard(new RansomCardResponse(cardInfo.getLmtamt(), cardInfo.getAccno()));
                        LogUtil.debug("开户成功: onSuccess " + responseString);
                    } else {
                        LogUtil.debug("开户成功: onSuccess " + responseString);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.debug("开户失败: onFailure " + error.getMessage());
                }

                @Override
                public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
                    LogUtil.debug("开户错误: " + error.getRtnmsg());

                }

                @Override
                public void onFinish() {
                    // onFinish follows success, error and failure alike, so the add request is
                    // always sent after a signing attempt.
                    doAddAutoDeal();
                }

            });
        }
    }

    /**
     * 请求添加自动买入
     */
    final void doAddAutoDeal() {
        AddAutoDealCriteria criteria = new AddAutoDealCriteria();
        // Reads mCardInfo, which must be non-null here. The accrem value is the selected card's
        // getLmtamt.
        criteria.accrem = mCardInfo.getLmtamt();
        criteria.minAmount = et_min_amount.getText().toString().trim();
        // Add mode sends no agreement number, while modify mode sends the existing one.
        criteria.treatyNo = null;
        AutoDealNet.addAutoDeal(this, criteria, new BocopHttpResponseHandler<AddAutoDealResponse>(AddAutoDealResponse.class) {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                showLongToast(R.string.exception_default);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, AddAutoDealResponse responseObject) {
                // The result carries no intent; the caller sees only the add code.
                setResult(RESULT_CODE_ADD_OK);
                finish();
            }

            @Override
            public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
                showLongToast(error.getRtnmsg());
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 请求修改自动买入
     */
    final void doModifyAutoDeal() {
        AddAutoDealCriteria criteria = new AddAutoDealCriteria();
        // Every field except minAmount comes from the existing record; only the amount reflects
        // the user's edit.
        criteria.accrem = mAutoDealInfo.getLmtamt();
        criteria.treatyNo = mAutoDealInfo.getTreatyNo();
        criteria.assignDay = mAutoDealInfo.getAssignDay();
        criteria.payRound = mAutoDealInfo.getPayRound();
        criteria.minAmount = et_min_amount.getText().toString().trim();
        criteria.treatyNo = mAutoDealInfo.getTreatyNo();
        AutoDealNet.modifyAutoDeal(this, criteria, new BocopHttpResponseHandler<ModifyAutoDealResponse>(ModifyAutoDealResponse.class) {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, ModifyAutoDealResponse responseObject) {
                Intent it = new Intent();
                // Copies the server's next date and finish money into the record, so the caller
                // receives the updated values under "info", the same key as KEY_INFO.
                mAutoDealInfo.setNextDate(responseObject.getNextDate());
                mAutoDealInfo.setFinishMoney(responseObject.getFinishMoney());
                it.putExtra("info", mAutoDealInfo);
                setResult(RESULT_CODE_MODIFY_OK, it);
                finish();
            }

            @Override
            public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
                showLongToast(error.getRtnmsg());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                showLongToast(R.string.exception_default);

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }
}
