/*
 * Fetches the current account's balance asynchronously and hands the result to one listener,
 * either as a non-negative integer or as an error. fetchBalance stores the listener, builds a
 * signature from the account id and app key, and enqueues a Retrofit call. Every branch of the
 * callback ends in exactly one notifyLoaded or notifyError call. Both of these do nothing when the
 * listener is null. The listener is an instance field, so a second fetchBalance on the same
 * checker redirects any result still pending.
 */
package com.cyralin.eastfirst.business.eastlive.pay.balance;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.eastlive.pay.bean.BalanceInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceChecker {

    private BalanceListener listener;

    public interface BalanceListener {
        void onLoaded(int balance);

        void onError();
    }

    public void fetchBalance(BalanceListener listener) {
        this.listener = listener;
        AccountManager accountManager = AccountManager.getInstance(AppContext.getContext());
        final String queryBalanceUrl = ApiUrls.queryBalanceUrl;
        // The signed text is the query string followed by the app key once more, so account "A"
        // with key "K" gives "accid=A&appkey=KK".
        final String sign = SystemUtils.encodeString(
                "accid=" + accountManager.getAccid2() + "&appkey=" + AppConfig.mallAppKey + AppConfig.mallAppKey);
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        Call<BalanceInfo> call = api.fetchBalance(queryBalanceUrl, accountManager.getAccid2(), AppConfig.mallAppKey, sign);
        call.enqueue(new Callback<BalanceInfo>() {

            @Override
            public void onResponse(Call<BalanceInfo> call, Response<BalanceInfo> response) {
                // Retrofit leaves the body null for unsuccessful HTTP responses, so those
                // responses go to the error path here.
                if (response != null && response.body() != null) {
                    BalanceInfo info = response.body();
                    if (info == null) {
                        notifyError();
                    } else if ("err".equals(info.getStatus())) {
                        notifyError();
                    } else {
                        try {
                            // Parsing runs before the status check. A missing data object or a
                            // non-numeric balance therefore throws and is reported as an error
                            // below, even when the status is "ok".
                            int balance = Integer.parseInt(info.getData().getBalance());
                            // Success needs both status "ok" and a balance of zero or more. For
                            // example, "ok" with "-5" is an error, and so is any other status,
                            // including null.
                            if ("ok".equals(info.getStatus())) {
                                if (balance >= 0) {
                                    notifyLoaded(balance);
                                } else {
                                    notifyError();
                                }
                            } else {
                                notifyError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyError();
                        }
                    }
                } else {
                    notifyError();
                }
            }

            @Override
            public void onFailure(Call<BalanceInfo> call, Throwable t) {
                notifyError();
            }
        });
    }

    private void notifyLoaded(int balance) {
        if (listener != null) {
            listener.onLoaded(balance);
        }
    }

    private void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }

}
