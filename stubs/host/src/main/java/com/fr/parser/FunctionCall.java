// Stand-in for the host platform: a parsed call of a formula function.
package com.fr.parser;

public class FunctionCall {

    private final String name;

    public FunctionCall(String name) {
        this.name = name;
    }
}
