/*
 * Gson model of the card list reply: a status, a message and a "data" array of Card. isSuc is true
 * only when status equals 1; any other value, including 0 when the field is absent, counts as
 * failure.
 */
package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.model.Card;

import java.util.List;

public class CardListResponse {
	/**
	 * JSON key of the card array, shared with the annotation below.
	 */
	public static final String NAME_DATA = "data";

    public static final int STATUS_SUC = 1;

    @SerializedName("status")
	public int status;

    @SerializedName("msg")
	public String msg;

	@SerializedName(NAME_DATA)
	public List<Card> cardList;

	public List<Card> getCardList() {
		return cardList;
	}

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
