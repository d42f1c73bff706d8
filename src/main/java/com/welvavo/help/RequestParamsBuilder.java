/*
 * Builds a request's parameter set. The constructor seeds timestamp and device fields, add and
 * remove adjust them, and end signs the map with a hash and wraps it in RequestParams. The call
 * order is begin(), then chained add or remove calls, then end().
 */
package com.welvavo.help;

import com.loopj.android.http.RequestParams;
import com.welvavo.utils.RequestParamsUtil;

import java.util.Map;
import java.util.TreeMap;

public class RequestParamsBuilder {
    /**
     * TreeMap keeps keys sorted, so getHashCode sees the parameters in ascending key order,
     * whatever order add was called in.
     */
    Map<String, String> paramMap = new TreeMap<String, String>();

    private RequestParamsBuilder() {
        paramMap.put("timestamp", RequestParamsUtil.getTimeStamp());
        paramMap.put("deviceImei", RequestParamsUtil.getImei());
        paramMap.put("devicePhoneNo", RequestParamsUtil.getPhoneNo());
        paramMap.put("deviceOsType", "02");
        paramMap.put("deviceOsVersion", RequestParamsUtil.getOsVersion());
    }

    public static RequestParamsBuilder begin() {
        return new RequestParamsBuilder();
    }

    /**
     * Null values are skipped, not sent as text. A name that is already present, including a
     * seeded one, is overwritten.
     */
    public RequestParamsBuilder add(String name, Object value) {
        if (value != null) {
            paramMap.put(name, value.toString());
        }
        return this;
    }

    public RequestParamsBuilder remove(String name) {
        paramMap.remove(name);
        return this;
    }

    public RequestParams end() {
        // The hash is computed over the map before the "hash" key is added. Calling end() a second
        // time would fold the earlier hash into the new one.
        paramMap.put("hash", RequestParamsUtil.getHashCode(paramMap));
        return new RequestParams(paramMap);
    }
}
