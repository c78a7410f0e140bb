// Stand-in for the host platform: aggregate functions of a query column.
package com.fr.stable.query.data.func;

public enum SimpleColumnFunc {
    COUNT
}
