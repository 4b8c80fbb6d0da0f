/*
 * Pairs a payment option with a code and defines equality on that pair, so it can serve as a
 * hash-map key and be serialized with the map.
 */
package com.lanreza.paysdk.pay.model;

import java.io.Serializable;

public class PaymentOptionInfo implements Serializable {
    public String mCode;
    public PaymentOption mOption;

    public PaymentOptionInfo(PaymentOption option, String code) {
        this.mOption = option;
        this.mCode = code;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once. Otherwise the types must match, then the options by
        // identity, then the codes, with two null codes counting as equal.
        if(this != o) {
            if(!(o instanceof PaymentOptionInfo)) {
                return false;
            }

            if(this.mOption != ((PaymentOptionInfo) o).mOption) {
                return false;
            }

            if(this.mCode != null) {
                if((this.mCode.equals(((PaymentOptionInfo) o).mCode))) {
                    return true;
                }
                return false;
            }
            if(((PaymentOptionInfo) o).mCode != null) {
                return false;
            }

            return true;
        }

        return true;
    }

    public String getCode() {
        return this.mCode;
    }

    public PaymentOption getOption() {
        return this.mOption;
    }

    @Override
    public int hashCode() {
        // Combines the parts as option hash * 31 + code hash, with null parts counting as 0, so
        // equal pairs always hash alike.
        int result;

        int codeHash = 0;
        if(this.mOption != null) {
            result = this.mOption.hashCode();
        }
        else {
            result = 0;
        }

        if(this.mCode != null) {
            codeHash = this.mCode.hashCode();
        }

        return result * 31 + codeHash;
    }
}
