// Stand-in for the host platform: a data connection.
package com.fr.data.impl;

public interface Connection {
}
