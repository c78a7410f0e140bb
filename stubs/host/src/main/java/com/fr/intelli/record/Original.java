// Stand-in for the host platform: where a record comes from.
package com.fr.intelli.record;

public enum Original {
    EMBED
}
