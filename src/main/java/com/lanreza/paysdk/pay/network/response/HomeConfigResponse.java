/*
 * Gson model of the home configuration reply: the "all" array of HomeConfig plus status and
 * listText, which have no annotation and so map by field name under Gson's default naming. isSuc
 * is true only when status equals 1.
 */
package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.model.HomeConfig;

import java.util.List;

public class HomeConfigResponse {

	public static final int STATUS_SUC = 1;

	@SerializedName("all")
	public List<HomeConfig> allList;

	public int status;

	public String listText;

	public void setListText(String listText) {
		this.listText = listText;
	}

	public String getListText() {
		return listText;
	}

	public List<HomeConfig> getAllList() {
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
