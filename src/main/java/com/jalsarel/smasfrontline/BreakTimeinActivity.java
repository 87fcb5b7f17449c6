package com.jalsarel.smasfrontline;

/**
 * Opened by PincheckActivity_BT after an accepted PIN on "Break Over": records the end of the
 * break, as BreaktimeActivity records its start.
 */
public class BreakTimeinActivity extends BreaktimeActivity {

    public BreakTimeinActivity() {
        entrystatus = "1";
        done = "Break over";
    }
}
