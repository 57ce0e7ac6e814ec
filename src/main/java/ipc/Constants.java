/*
 * Holds DEFAULT_VALUE, set to 0 when the class initializes.
 */
package ipc;

public final class Constants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Constants.class.getClassLoader();
    }
}
