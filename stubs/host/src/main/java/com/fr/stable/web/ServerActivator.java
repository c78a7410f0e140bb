// Stand-in for the host platform: the activator of the host's web server module.
package com.fr.stable.web;

public class ServerActivator {
}
