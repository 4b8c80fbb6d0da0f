/*
 * Gson model of the net banking reply, with separate "popular" and "all" arrays of NetBanking;
 * either list stays null when its key is absent. isSuc is true only when status equals 1.
 */
package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.model.NetBanking;

import java.util.List;

public class NetBankingListResponse {
	public static final int STATUS_SUC = 1;

    @SerializedName("status")
	public int status;

	@SerializedName("popular")
	public List<NetBanking> popularList;

	@SerializedName("all")
	public List<NetBanking> allList;

	public List<NetBanking> getAllList() {
		return allList;
	}

	public List<NetBanking> getPopularList() {
		return popularList;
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
