// Stand-in for the host platform: the browser a resource is requested for.
package com.fr.web.struct.browser;

public class RequestClient {
}
