/*
 * Reports a promo-code generation result through the activity reached via parent.outer.activity.
 * It hides the loading dialog first, then either copies the returned code to the clipboard and
 * toasts it, or toasts the raw response text.
 */
package com.syrorio.ui.premium;

import android.text.TextUtils;

import com.syrorio.rest.response.GenerateCodeResponse;

class GenerateCodeResultRunnable implements Runnable
{
    final GenerateCodeResponse response;
    final String responseAsString;
    final GenerateCodeResponseCallback parent;

    GenerateCodeResultRunnable(GenerateCodeResponseCallback outer, final GenerateCodeResponse response, final String responseAsString)
    {
        this.parent = outer;
        this.response = response;
        this.responseAsString = responseAsString;
    }

    @Override
    public void run()
    {
        parent.outer.activity.hideLoadingDialog();

        // A null response, a null code and an empty code all fall back to showing responseAsString
        // unchanged.
        if (response == null || TextUtils.isEmpty(response.getCode()))
        {
            parent.outer.activity.ShowToast(responseAsString);
        } else
        {
            String code = response.getCode();
            parent.outer.activity.CopyToClipBoard(code);
            parent.outer.activity.ShowToast("Промокод [" + code + "] скопирован в буфер обмена");
        }
    }
}
