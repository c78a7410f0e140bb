// Stand-in for the host platform: a template is locked and cannot be read.
package com.fr.exception;

public class TplLockedException extends Exception {
}
