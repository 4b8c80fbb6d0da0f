/*
 * Holds process-wide static caches: a wallets list, a cards list, net banking lists keyed by pay
 * type and backup net banking lists keyed by tag. Net banking and wallet reads and writes each
 * lock the collection they touch. They build new lists of new objects constructed from each item,
 * so a stored list is never the caller's list. Empty keys are rejected: gets return null and puts
 * do nothing.
 */
package pay.helper;

import android.text.TextUtils;

import com.lanreza.paysdk.pay.model.Card;
import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.model.Wallets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentCache {
    public static List<Wallets> wallets = new ArrayList<>();
    public static List<Card> cards = new ArrayList<>();
    public static Map<String, List<NetBanking>> netBankingCache = new HashMap<>();
    public static Map<String, List<NetBanking>> netBankingBackupCache = new HashMap<>();

    public static List<NetBanking> getNetBanking(String payType) {
        if (TextUtils.isEmpty(payType)) {
            return null;
        }

        synchronized (netBankingCache) {
            List<NetBanking> list = new ArrayList<>();
            List<NetBanking> src;
            src = netBankingCache.get(payType);
            // null means nothing is stored for this pay type, while a stored empty list comes back
            // as an empty list, so callers can tell the two apart.
            if (src == null) {
                return null;
            } else {
                for (NetBanking item : src) {
                    list.add(new NetBanking(item));
                }
            }

            return list;
        }
    }

    /**
     * Works like getNetBanking, but reads the backup (popular) map under that map's own lock.
     */
    public static List<NetBanking> getBackupNetBanking(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        synchronized (netBankingBackupCache) {
            List<NetBanking> src = netBankingBackupCache.get(tag);
            if (src == null) {
                return null;
            }
            List<NetBanking> list = new ArrayList<>();
            for (NetBanking item : src) {
                list.add(new NetBanking(item));
            }
            return list;
        }
    }

    public static void putNetBanking(String payType, List<NetBanking> value) {
        if (TextUtils.isEmpty(payType)) {
            return;
        }

        synchronized (netBankingCache) {
            List<NetBanking> list = new ArrayList<>();

            // value must not be null, or the loop throws NullPointerException; the new list
            // replaces any earlier entry for the key.
            for (NetBanking item : value) {
                list.add(new NetBanking(item));
            }

            netBankingCache.put(payType, list);
        }
    }

    public static void putWallets(List<Wallets> list) {
        synchronized (wallets) {
            // The old wallets are cleared first, so afterwards the cache holds only copies of the
            // given list, which must not be null.
            wallets.clear();

            for (Wallets item : list) {
                wallets.add(new Wallets(item));
            }
        }
    }

    public static void putBackupNetBanking(String tag, List<NetBanking> value) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        synchronized (netBankingBackupCache) {
            List<NetBanking> list = new ArrayList<>();

            for (NetBanking item : value) {
                list.add(new NetBanking(item));
            }

            netBankingBackupCache.put(tag, list);
        }
    }
}
