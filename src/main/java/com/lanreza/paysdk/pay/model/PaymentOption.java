/*
 * Lists the payment options, each with a display name, and maps names back to options.
 */
package com.lanreza.paysdk.pay.model;

public enum PaymentOption {
    CARD("Card"),
    UPI("Upi"),
    NET_BANKING("Net Banking"),
    WALLETS("Wallets"),
    SimplePay("SimplePay"),
    WebPay("WebPay"),
    NULL("");

    public String name;

    private PaymentOption(String name) {
        this.name = name;
    }

    /**
     * Matching is exact and case-sensitive: "Card" gives CARD but "card" gives NULL. Every
     * unmatched name, null included, gives NULL.
     */
    public static PaymentOption get(String name) {
        PaymentOption result;
        if(CARD.name.equals(name)) {
            result = CARD;
        }
        else if(UPI.name.equals(name)) {
            result = UPI;
        }
        else if(NET_BANKING.name.equals(name)) {
            result = NET_BANKING;
        }
        else if(WALLETS.name.equals(name)) {
            result = WALLETS;
        }
        else if(SimplePay.name.equals(name)) {
            result = SimplePay;
        }
        else if(WebPay.name.equals(name)) {
            result = WebPay;
        }
        else {
            result = NULL.name.equals(name) ? NULL : NULL;
        }
        return result;
    }

    /**
     * Compares by identity, which is exact for enum constants; null gives false.
     */
    public static boolean isNetBanking(PaymentOption type) {
        boolean status = false;
        status = NET_BANKING == type ? true : false;
        return status;
    }

    public static boolean isWallets(PaymentOption type) {
        boolean status = false;
        status = WALLETS == type ? true : false;
        return status;
    }

    /**
     * Returns the display name, such as "Net Banking" for NET_BANKING, not the constant's Java
     * name.
     */
    public String getName() {
        return this.name;
    }
}
