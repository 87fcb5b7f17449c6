package com.jalsarel.smasfrontline;

/**
 * Logger class used to remove all debug logs at release time.
 * Every method is a no-op.
 */
public class Logger {

    /**
     * {@link Logger} is not meant to be instantiated.
     */
    private Logger() {
    }

    /**
     * Discards a verbose log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message.
     */
    public static void v(String tag, String msg) {
    }

    /**
     * Discards a verbose log message with a throwable.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message.
     * @param tr The throwable.
     */
    public static void v(String tag, String msg, Throwable tr) {
    }

    /**
     * Discards a debug log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message.
     */
    public static void d(String tag, String msg) {
    }

    /**
     * Discards a debug log throwable.
     *
     * @param tag Used to identify the source of a log message.
     * @param tr The throwable.
     */
    public static void d(String tag, Throwable tr) {
    }

    /**
     * Discards an info log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message.
     */
    public static void i(String tag, String msg) {
    }

    /**
     * Discards an info log throwable.
     *
     * @param tag Used to identify the source of a log message.
     * @param tr The throwable.
     */
    public static void i(String tag, Throwable tr) {
    }

    /**
     * Discards a warning log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message.
     */
    public static void w(String tag, String msg) {
    }

    /**
     * Discards a warning log throwable.
     *
     * @param tag Used to identify the source of a log message.
     * @param tr The throwable.
     */
    public static void w(String tag, Throwable tr) {
    }

    /**
     * Discards an error log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message.
     */
    public static void e(String tag, String msg) {
    }

    /**
     * Discards an error log throwable.
     *
     * @param tag Used to identify the source of a log message.
     * @param tr The throwable.
     */
    public static void e(String tag, Throwable tr) {
    }
}
