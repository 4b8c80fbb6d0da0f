/*
 * Gson model of the delete-card reply, holding a status and message; isSuc is true only when
 * status equals 1, so a missing status (0) counts as failure.
 */
package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;

public class DeleteCardResponse {
	public static final int STATUS_SUC = 1;

    @SerializedName("status")
	public int status;
    @SerializedName("msg")
	public String msg;

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSuc() {
		return status == STATUS_SUC;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}


}
