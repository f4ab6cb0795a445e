/*
 * Handles the callbacks of the income-rate query started by ProductFragment and writes the results
 * straight into the fragment's package-private fields. onStart shows a loading dialog for the
 * first request only. onSuccess stores the response, marks the load as done and refreshes the
 * views. onError and onFailure show a toast. onFinish dismisses the dialog.
 */
package com.welmenix.bocop.pension.fragment;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.income.MultipleIncomeRateResponse;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;

import org.apache.http.Header;

class ProductIncomeHandler extends BocopHttpResponseHandler<MultipleIncomeRateResponse> {

    final ProductFragment fragment;

	ProductIncomeHandler(final ProductFragment fragment, Class responseClass) {
        super(responseClass);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The flag is cleared here, not on success, so even a failed first request stops later
        // ones from showing the dialog.
        if (fragment.isFirstLoad) {
        	fragment.showLoadingDialog();
        	fragment.isFirstLoad = false;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            String rawJsonResponse, MultipleIncomeRateResponse response) {
    	// Set even when the lists are empty and loadComplete shows nothing, so onShow does not
    	// query again.
    	fragment.mLoadSuccess = true ;
    	
    	fragment.mMultipleIncomeRate = response;
    	
    	fragment.loadComplete();
    	
    }

    @Override
    public void onError(int statusCode, Header[] headers,
            String rawJsonResponse, ResponseError errorResponse) {
        fragment.showLongToast("mMultipleIncomeRate" +  rawJsonResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String rawJsonData, Throwable throwable) {
        fragment.showLongToast(R.string.exception_default);
    }

    @Override
    public void onFinish() {
        // Runs at the end of every request, including ones that showed no dialog in onStart.
        fragment.dismissLoadingDialog();
    }
}
