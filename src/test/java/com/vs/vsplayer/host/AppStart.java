package com.vs.vsplayer.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: runs the app from its launcher on Robolectric (mvn -q -B -Pstart test). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StartRun.run(System.out::println, 60_000);
    }
}
