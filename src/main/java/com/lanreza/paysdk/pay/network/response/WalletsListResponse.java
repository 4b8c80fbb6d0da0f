/*
 * Gson model of the wallet list reply: a status and the "all" array of Wallets, which stays null
 * when the key is missing. isSuc is true only when status equals 1.
 */
package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.model.Wallets;

import java.util.List;

public class WalletsListResponse {
	public static final int STATUS_SUC = 1;

    @SerializedName("status")
	public int status;

    @SerializedName("all")
	public List<Wallets> allList;

	public List<Wallets> getAllList() {
		return allList;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSuc() {
		return status == STATUS_SUC;
	}


	public void setStatus(int status) {
		this.status = status;
	}

}
