package com.lanreza.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * entity class for one item of the "ext" list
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
public class PayOption {
    /**
     * May be an empty string, as every item in the sample shows.
     */
    @SerializedName(value="code")
    public String code;
    /**
     * Lowercase option key read from "opt", such as "upi", "card" or "netbanking".
     */
    @SerializedName(value="opt")
    public String option;
    /**
     * Repeats the parent's "pay_type" on each item.
     */
    @SerializedName(value="pay_type")
    public String payType;

    public String getCode() {
        return this.code;
    }

    public String getOption() {
        return this.option;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
