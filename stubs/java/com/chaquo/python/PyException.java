// Stand-in for Chaquopy's PyException (not served usably by the Maven registry): a Python exception (its traceback) or a bridge failure.
package com.chaquo.python;

public class PyException extends RuntimeException {

    public PyException(String message) {
        super(message);
    }
}
