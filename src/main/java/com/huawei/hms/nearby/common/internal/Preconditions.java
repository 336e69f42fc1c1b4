package com.huawei.hms.nearby.common.internal;

/**
 * Argument and state checks.
 */
public final class Preconditions {
    /**
     * Holds only static checks and is never instantiated.
     */
    private Preconditions() {
    }

    /**
     * @throws NullPointerException if the reference is null
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            // Thrown without a message; use the two-argument form to give one.
            throw new NullPointerException();
        }
    }

    /**
     * @throws NullPointerException with the message if the reference is null
     */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * @throws IllegalArgumentException if the expression is false
     */
    public static void checkArgument(boolean expression) {
        // Thrown without a message; the overload below formats one.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * @throws IllegalArgumentException with the formatted message if the expression is false
     */
    public static void checkArgument(boolean expression, String format, Object... args) {
        if (!expression) {
            // The message is formatted only on failure, so a passing check never calls
            // String.format.
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    /**
     * @throws IllegalStateException with the message if the expression is false
     */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
