/*
 * Holds premium state read from JSON: an active flag, plus the expiry dates and promo duration
 * kept as raw strings with no parsing here.
 */
package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

@Data
public class GetPremiumResponse implements Serializable{
    @SerializedName("premium_active")
    public boolean premiumActive;
    @SerializedName("premium_expiry")
    public String premiumExpiry;
    @SerializedName("purchase_expiry")
    public String purchaseExpiry;
    @SerializedName("promo_duration")
    public String promoDuration;

    public boolean canEqual(Object other) {
        return other instanceof GetPremiumResponse;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic argument that type erasure would drop,
     * giving Gson the Type it needs to read a JSON array as List<GetPremiumResponse>.
     */
    public static Type getListType(){
        return new TypeToken<List<GetPremiumResponse>>(){}.getType();
    }
}
