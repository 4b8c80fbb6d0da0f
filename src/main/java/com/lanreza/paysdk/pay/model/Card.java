package com.lanreza.paysdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A saved card of the card list reply ({card_id, masked_card, name}), or the "add card" entry
 * of the card list when isAddCard is set. Passed to the card form as the "card" extra.
 */
public class Card extends HeaderListData implements Parcelable {
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    @SerializedName(value="card_id")
    public String mCardId;
    @SerializedName(value="masked_card")
    public String mMaskedCard;
    public boolean mAddCard;

    public Card() {
        super(null);
    }

    /**
     * Copies the name, id, masked number and add-card flag; the strings are shared.
     */
    public Card(Card old) {
        super(old.getName());
        this.mCardId = old.mCardId;
        this.mMaskedCard = old.mMaskedCard;
        this.mAddCard = old.mAddCard;
    }

    protected Card(Parcel in) {
        super(in.readString());
        this.mCardId = in.readString();
        this.mMaskedCard = in.readString();
        this.mAddCard = in.readInt() == 1;
    }

    public String getCardId() {
        return this.mCardId;
    }

    public String getMaskedCard() {
        return this.mMaskedCard;
    }

    public boolean isAddCard() {
        return this.mAddCard;
    }

    public void setAddCard(boolean addCard) {
        this.mAddCard = addCard;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mCardId);
        dest.writeString(this.mMaskedCard);
        dest.writeInt(this.mAddCard ? 1 : 0);
    }
}
