/*
 * Builds a signed GET request for a user's phone number and parses its reply. create picks the
 * host, signs the salt and sends sign_zz, uid and partner as parameters. parseResponse defers to
 * the inherited parsing and forces status 1 when the inherited statusFlag is 1.
 */
package app.pay.request;

import android.app.Activity;

import com.lanreza.paysdk.pay.network.response.OrderPhoneResponse;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.TreeMap;

import app.resources.PaySdk;
import common.text.StringUtils;
import app.network.request.BaseRequest;
import app.network.request.HttpRequest2;
import app.network.request.ResponseCallback;

public class OrderPhoneRequest extends BaseRequest<OrderPhoneResponse> {

    public OrderPhoneRequest(Activity context,
                             HttpRequest2<OrderPhoneResponse> request,
                             String path) {
        super(context, request, path);
    }

    public static OrderPhoneRequest create(Activity context,
                                           String partner,
                                           String uid,
                                           String salt,
                                           ResponseCallback<OrderPhoneResponse> callback) {
        HttpRequest2<OrderPhoneResponse> request = new HttpRequest2<>();
        // PaySdk.instance.debug selects both the host and the request's test flag.
        boolean isTest = PaySdk.instance.debug;
        request.baseUrl = isTest ? "http://test.lobby-host.example/"
                : "https://lobby-host.example/";
        String path = "api/user/get_phone";
        request.path = path;
        request.callback = callback;

        // Stays empty if hashing fails, and the request is still built with an empty sign_zz.
        String sign = "";
        String temp = StringUtils.join(salt, "YOUR_SIGN_SALT");
        // request signature: lowercase hex SHA-256 of the combined string
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(temp.getBytes(Charset.forName("UTF-8")));
            byte[] tempByte = md.digest();
            StringBuilder signBuilder = new StringBuilder();
            String tempTwo = "";
            for (int i = 0; i < tempByte.length; i++) {
                // Masking with 0xff keeps negative bytes unsigned: byte -1 becomes "ff" instead of
                // "ffffffff".
                tempTwo = Integer.toHexString(tempByte[i] & 0xff);
                // Single-digit values are zero-padded, so 0x0a gives "0a" and the 32 digest bytes
                // always give 64 hex characters.
                if (tempTwo.length() == 1) {
                    signBuilder.append("0");
                }
                signBuilder.append(tempTwo);
            }
            sign = signBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // TreeMap orders the parameters by key: partner, sign_zz, uid.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("sign_zz", sign);
        params.put("uid", uid);
        params.put("partner", partner);
        request.params = params;
        request.debug = isTest;
        // No other create factory in this package sets a method.
        request.method = "GET";

        return new OrderPhoneRequest(context, request, path);
    }

    @Override
    public Object parseResponse(String json) {
        OrderPhoneResponse response = null;
        try {
            response = (OrderPhoneResponse) super.parseResponse(json);
            if ((statusFlag == 1) && (response != null)) {
                response.setStatus(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

}
