// Stand-in for the host platform: parses formulas and knows the hierarchy formula functions by name.
package com.fr.script;

import com.fr.parser.FunctionCall;
import com.fr.stable.script.Function;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Calculator {

    private static final Pattern CALL = Pattern.compile("([A-Za-z_]\\w*)\\s*\\(");

    /**
     * The hierarchy (HA) functions by upper case name; the stand-in knows no other function, the
     * plug-in telling only HA from the rest.
     */
    private static final Set<String> HA_FUNCTIONS = new HashSet<String>(Arrays.asList("LAYERTOTAL", "PROPORTION", "CIRCULAR"));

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
     * The function of that name (any letter case), or null when the stand-in does not know it.
     */
    public Function resolveMethod(String name) {
        return HA_FUNCTIONS.contains(name.toUpperCase(Locale.ROOT)) ? () -> Function.HA : null;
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
