// Stand-in for the host platform: the body the market answered.
package com.fr.base.top.impl;

public class DefaultMarketApiResponse {

    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
