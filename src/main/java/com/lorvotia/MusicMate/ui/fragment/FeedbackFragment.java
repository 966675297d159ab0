/*
 * Collects a description and an email address, checks that neither is empty and sends them with
 * DataSource.onFeedBackNew. The activity is finished as soon as the request is started, and the
 * response callbacks report success or failure with a long toast.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.SimpleBean;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.mvc.utils.ToastUtil;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 意见反馈界面
 */

public class FeedbackFragment extends BaseFragment {
    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.et_email)
    EditText mEtEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @OnClick(R.id.rl_submit)
    public void onViewClicked() {
        // The description is checked before the email, so when both are empty only the advice
        // prompt appears; each failed check shows a toast and stops.
        if (TextUtils.isEmpty(mEtDesc.getText())) {
            ToastAUtil.showToast(getContext(), getString(R.string.please_enter_your_advice));
            return;
        }

        if (TextUtils.isEmpty(mEtEmail.getText())) {
            ToastAUtil.showToast(getContext(), getString(R.string.please_enter_your_email));
            return;
        }

        // The email is only checked for being non-empty, not for format; both texts are passed as
        // strings built from the fields.
        DataSource.onFeedBackNew("" + mEtEmail.getText().toString(), "" + mEtDesc.getText().toString(), new ICallback<SimpleBean>() {
            @Override
            public void onResponse(Call<SimpleBean> call, Response<SimpleBean> response) {
                super.onResponse(call, response);
                // Success needs a non-null body whose status is 200; any other response, such as a
                // body with status 500, shows no toast at all.
                if (response.body() != null && response.body().getStatus() == 200) {
                    D.log("feedback success");
                    ToastUtil.showLongToast(UiUtils.getContext().getResources().getString(R.string.submit_feedback));
                }
            }

            @Override
            public void onFailure(Call<SimpleBean> call, Throwable t) {
                super.onFailure(call, t);
                D.log("feedback failed");
                // Strings come from UiUtils.getContext() and not from the fragment, because the
                // activity may already be gone when the callback runs.
                ToastUtil.showLongToast(UiUtils.getContext().getResources().getString(R.string.submit_feedback_failed));
            }
        });

        // Runs right after the request is enqueued, without waiting for either callback.
        getActivity().finish();
    }
}
