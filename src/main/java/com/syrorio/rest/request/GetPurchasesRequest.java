package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

public class GetPurchasesRequest extends TaigaRequest {
    @SerializedName("product_id")
    public String productId;
    public String token;
}
