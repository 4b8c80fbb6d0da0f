/*
 * Gson model of the payment options reply: a status and a single "data" object of PayOptionData,
 * null when absent. isSuc is true only when status equals 1.
 */
package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.model.PayOptionData;

public class PayOptionResponse {
	public static final int STATUS_SUC = 1;

    @SerializedName("status")
	public int status;

    @SerializedName("data")
	public PayOptionData data;

	public PayOptionData getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSuc() {
		return status == STATUS_SUC;
	}

	public void setData(PayOptionData data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
