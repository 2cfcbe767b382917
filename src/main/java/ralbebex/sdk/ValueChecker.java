/*
 * Validates an integer value and reports the limit shown in messages.
 */
package ralbebex.sdk;

public interface ValueChecker {

    boolean isValidValue(int value);

    int getLimit();
}
