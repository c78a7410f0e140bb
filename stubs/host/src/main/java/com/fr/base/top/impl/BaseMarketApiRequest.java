// Stand-in for the host platform: one market API call, its URL, parameters and answer type.
package com.fr.base.top.impl;

import com.fr.base.top.exception.ApiException;

import java.util.Map;

public abstract class BaseMarketApiRequest<T extends DefaultMarketApiResponse> {

    public abstract String getApiMethodName();

    public abstract String getRequestUrl();

    public abstract Map<String, String> getParams();

    public abstract void check() throws ApiException;

    public abstract Class<T> getResponseClass();
}
