// Stand-in for the host platform: the HTTP methods a body can be sent with.
package com.fr.general.http;

public enum HttpRequestType {
    PUT, POST
}
