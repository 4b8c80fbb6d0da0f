/*
 * Supplies network request parameters from the device locale and the signed-in account: a locale
 * string, a region string and a small map of extra public parameters. The start type and the full
 * public parameter map are both returned as null.
 */
package app.client.main.ui.config;

import app.account.repository.AccountRepository;

import com.ixnobex.feature.network.publish.config.ParamProvider;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AppParamProvider implements ParamProvider {
    @Override // com.ixnobex.feature.network.publish.config.ParamProvider
    public String getStartType() {
        return null;
    }

    @Override // com.ixnobex.feature.network.publish.config.ParamProvider
    public String getAppLocale() {
        // Locale.toString joins language and country with an underscore, for example en_US.
        String locale = Locale.getDefault().toString();
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault().toString()");
        return locale;
    }

    @Override // com.ixnobex.feature.network.publish.config.ParamProvider
    public Map<String, String> getAllPublicParams() {
        return null;
    }

    @Override // com.ixnobex.feature.network.publish.config.ParamProvider
    public Map<String, String> getExtraPublicParam() {
        // A LinkedHashMap keeps rel first. Example: uid "42" gives {rel=gp, uid=42}, and an empty
        // uid gives only {rel=gp}.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("rel", "gp");
        String uid = AccountRepository.INSTANCE.getUid();
        boolean hasUid = false;
        if (uid.length() > 0) {
            hasUid = true;
        }
        if (hasUid) {
            linkedHashMap.put("uid", uid);
        }
        return linkedHashMap;
    }

    @Override // com.ixnobex.feature.network.publish.config.ParamProvider
    public String getAppRegion() {
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        // getCountry returns an empty string when the default locale has no country, and that
        // empty value is passed back unchanged.
        String country = locale.getCountry();
        Intrinsics.checkNotNullExpressionValue(country, "Locale.getDefault().country");
        return country;
    }
}
