// Stand-in for the host platform: the SQL dialect of a database product; nothing in the stand-in reads it.
package com.fr.data.core.db.dialect;

public class Dialect {
}
