// Stand-in for the host platform: the host's logger.
package com.fr.log;

public interface FineLoggerProvider {

    void debug(String message);

    void info(String message);

    void warn(String message);

    void warn(String message, Throwable e);

    void error(String message);

    void error(String message, Throwable e);
}
