/*
 * Finishes the base error handling by showing the converted exception's getMsg text as a toast.
 */
package com.meltavex.android.chimesite.base;

import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.utils.ToastUtils;

public class ToastErrorConsumer extends ErrorConsumer {

    @Override
    protected void onApiError(APIException ex) {
        ToastUtils.showToast(ex.getMsg());
    }
}
