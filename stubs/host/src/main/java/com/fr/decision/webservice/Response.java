// Stand-in for the host platform: the answer of a decision-platform endpoint.
package com.fr.decision.webservice;

public class Response {

    private String errorCode;

    public static Response success() {
        return new Response();
    }

    public static Response error(String errorCode, String errorMsg) {
        Response response = new Response();
        response.errorCode = errorCode;
        return response;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
