// Stand-in for the host platform: a table data read failure.
package com.fr.general.data;

public class TableDataException extends Exception {
}
