// Stand-in for the host platform: parses formulas and knows the formula functions by name.
package com.fr.script;

import com.fr.parser.FunctionCall;
import com.fr.stable.script.Function;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Calculator {

    private static final Pattern CALL = Pattern.compile("([A-Za-z_]\\w*)\\s*\\(");

    /**
     * The known functions, by upper case name, and their types.
     */
    private static final Map<String, String> FUNCTIONS = new HashMap<String, String>();

    static {
        for (String name : new String[]{"SUM", "COUNT", "AVERAGE", "MAX", "MIN", "ROUND", "ABS"}) {
            FUNCTIONS.put(name, Function.MATH);
        }
        for (String name : new String[]{"LEN", "LEFT", "RIGHT", "CONCATENATE", "FORMAT", "REPLACE"}) {
            FUNCTIONS.put(name, Function.TEXT);
        }
        for (String name : new String[]{"NOW", "TODAY", "DATE", "YEAR", "MONTH"}) {
            FUNCTIONS.put(name, Function.DATETIME);
        }
        for (String name : new String[]{"IF", "AND", "OR", "NOT"}) {
            FUNCTIONS.put(name, Function.LOGIC);
        }
        for (String name : new String[]{"LAYERTOTAL", "PROPORTION", "CIRCULAR"}) {
            FUNCTIONS.put(name, Function.HA);
        }
    }

    public static Calculator createCalculator() {
        return new Calculator();
    }

    /**
     * Parses a formula, with or without its leading "=". Only the top-level node is worked out: a
     * FunctionCall when the whole formula is one call, else the formula text itself.
     */
    public Expression parse(String formula) {
        String text = formula.trim();
        if (text.startsWith("=")) {
            text = text.substring(1).trim();
        }
        Matcher matcher = CALL.matcher(text);
        if (matcher.lookingAt() && closingParenthesis(text, matcher.end() - 1) == text.length() - 1) {
            return new Expression(new FunctionCall(matcher.group(1)));
        }
        return new Expression(text);
    }

    /**
     * The function of that name (any letter case), or null when there is none.
     */
    public Function resolveMethod(String name) {
        String type = FUNCTIONS.get(name.toUpperCase(Locale.ROOT));
        return type == null ? null : () -> type;
    }

    private static int closingParenthesis(String text, int open) {
        int depth = 0;
        boolean quoted = false;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A parsed formula.
     */
    public static class Expression {

        private final Object conditionalExpression;

        Expression(Object conditionalExpression) {
            this.conditionalExpression = conditionalExpression;
        }
    }
}
