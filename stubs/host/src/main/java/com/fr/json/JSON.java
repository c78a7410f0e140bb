// Stand-in for the host platform: the kinds of JSON value JSONFactory creates.
package com.fr.json;

public enum JSON {
    OBJECT, ARRAY
}
