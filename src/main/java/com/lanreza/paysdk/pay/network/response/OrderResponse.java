/*
 * Gson model of an order reply carrying only a status. Status 1 is success and -501 is the order
 * error; any other value answers false to both checks.
 */
package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {
	public static final int STATUS_SUC = 1;
	public static final int STATUS_ORDER_FAIL = -501;

    @SerializedName("status")
	public int status;

	public int getStatus() {
		return status;
	}

	public boolean isOrderError() {
		return status == STATUS_ORDER_FAIL;
	}

	public boolean isSuc() {
		return status == STATUS_SUC;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
