package com.lanreza.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 * {
 *     "pay_type": "cashfree",
 *     "ext": [
 *     {
 *         "opt": "upi",
 *         "code": "",
 *         "pay_type": "cashfree"
 *     },
 *     {
 *         "opt": "card",
 *         "code": "",
 *         "pay_type": "cashfree"
 *     },
 *     {
 *         "opt": "netbanking",
 *         "code": "",
 *         "pay_type": "cashfree"
 *     }
 *     ...
 *     ]
 *   }
 *   </pre>
 */
public class PayOptionData {
    /**
     * Gson leaves this null when the "ext" key is absent, so callers must handle a null list as
     * well as an empty one.
     */
    @SerializedName(value="ext")
    public List<PayOption> payOptionList;
    /**
     * Top-level provider, matching the pay_type inside each item in the sample.
     */
    @SerializedName(value="pay_type")
    public String payType;

    public List<PayOption> getPayOptionList() {
        return this.payOptionList;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setPayOptionList(List<PayOption> payOptionList) {
        this.payOptionList = payOptionList;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
