/*
 * Runs the product tab, which shows the latest annualized yield and income of two funds. On each
 * onShow it queries the multiple income rates until one load succeeds. ProductIncomeHandler then
 * stores the response, sets mLoadSuccess and calls loadComplete, which fills the four text views.
 * isFirstLoad is shared with the handler so only the first request shows a loading dialog. Tapping
 * a fund row sets the global current fund and switches the home screen to tab 0. The title's right
 * button opens the product introduction.
 */
package com.welmenix.bocop.pension.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.income.MultipleIncomeRateCriteria;
import com.welmenix.bocop.pension.bean.income.MultipleIncomeRateResponse;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.TabFragment;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.net.IncomeNet;

/**产品页面*/
public class ProductFragment extends TabFragment implements View.OnClickListener{


    /**
     * ProductIncomeHandler.onStart reads and clears this flag, so retries after the first request
     * run without a dialog.
     */
    boolean isFirstLoad = true;
    
    // A基金最新年化收益
    private TextView tv_tt_income_a,tv_today_income_a;
    // B基金最新年化收益
    private TextView tv_tt_income_b,tv_today_income_b;
    
    /**
     * ProductIncomeHandler writes this just before it calls loadComplete.
     */
    MultipleIncomeRateResponse mMultipleIncomeRate ;
    
    
    //页面数据是否正常加载
    boolean mLoadSuccess ;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return obtainContentView(R.layout.fragment_tab_product,
                container, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        tv_tt_income_a = (TextView) findViewById(R.id.tv_tt_income_a);
        tv_today_income_a = (TextView) findViewById(R.id.tv_today_income_a);
        tv_tt_income_b = (TextView) findViewById(R.id.tv_tt_income_b);
        tv_today_income_b = (TextView) findViewById(R.id.tv_today_income_b);

        findViewById(R.id.ll_fund_a).setOnClickListener(this);
        findViewById(R.id.ll_fund_b).setOnClickListener(this);
        getTitlebarView().hideLeftButton().setTitleRes(R.string.product_list).setRightButton("产品介绍",null,new ProductIntroClickListener(this));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Row A selects ZY and row B selects JS. Both then go to tab 0.
            case R.id.ll_fund_a:
            	//切换基金
            	GlobaleParms.currentFund = Fund.ZY;
                // The global fund is set before the switch, so code that runs because of the
                // switch already sees the new choice.
                getHomeActivity().switchTab(0);
                break;

            case R.id.ll_fund_b:
            	//切换基金
            	GlobaleParms.currentFund = Fund.JS;
                getHomeActivity().switchTab(0);
                break;
        }
    }
    

    //成功返回数据后调用
    protected void loadComplete() {
    	// Both lists must be non-null and non-empty, or nothing changes and the views keep their
    	// old text. Only index 0 is read: Loop1's first entry fills fund A's views and Loop0's
    	// first entry fills fund B's. The yield gets "%" added, so a formatted yield of "3.25"
    	// shows as "3.25%".
    	if(mMultipleIncomeRate!=null&&mMultipleIncomeRate.getLoop0()!=null&&mMultipleIncomeRate.getLoop0().size()>0
    			&& mMultipleIncomeRate.getLoop1()!=null&&mMultipleIncomeRate.getLoop1().size()>0){
    		tv_today_income_a.setText(mMultipleIncomeRate.getLoop1().get(0).getFormatYield()+"%");
			tv_tt_income_a.setText(mMultipleIncomeRate.getLoop1().get(0).getFormatFundIncome());
			
			tv_today_income_b.setText(mMultipleIncomeRate.getLoop0().get(0).getFormatYield()+"%");
			tv_tt_income_b.setText(mMultipleIncomeRate.getLoop0().get(0).getFormatFundIncome());
    	}
       
    }


    /**
     * Made once per fragment and reused by every query, so the handler always holds this fragment.
     */
    private BocopHttpResponseHandler<MultipleIncomeRateResponse> responseHandler = new ProductIncomeHandler(this,
    		MultipleIncomeRateResponse.class);

				@Override
				public void onShow(Intent intentData) {
					// Only the handler's onSuccess sets mLoadSuccess. After an error or failure it
					// stays false, so the next onShow tries again with default criteria.
					if(!mLoadSuccess){
			            IncomeNet.queryMultipleIncomeRate(getActivity(), new MultipleIncomeRateCriteria(), responseHandler);
			        }
				}
   
}
