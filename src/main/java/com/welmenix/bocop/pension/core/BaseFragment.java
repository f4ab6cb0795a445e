/*
 * Fragment base that mirrors BaseActivity: starts get the forward transition, applied on the host
 * activity, and the loading dialog comes from UI for that host. getActivity() is used without a
 * null check, so these calls must run while the fragment is attached.
 */
package com.welmenix.bocop.pension.core;

import android.app.Dialog;
import android.content.Intent;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.fragment.BocopFragment;
import com.dratania.ofa.ui.TitlebarView;

public abstract class BaseFragment extends BocopFragment
{
    /**
     * Request codes 1 and 2 differ from BaseActivity's 100 and 101.
     */
    public static final int    REQUEST_CODE_DEFAULT    = 1;

    public static final int    REQUEST_CODE_LOGIN      = 2;

    /**
     * 安全工具的剩余金额标记
     */
    public static final String SECURITY_CARD_LMTAMT_KEY = "SECURITY_CARD_LMTAMT";

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.tran_next_in,
                                                R.anim.tran_next_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.tran_next_in,
                                                R.anim.tran_next_out);
    }

    @Override
    public Dialog obtainLoaingDialog()
    {
        return UI.obtainLoadingDialog(getActivity());
    }

    @Override
    public TitlebarView getTitlebarView()
    {
        return (TitlebarView) super.getTitlebarView();
    }

}
