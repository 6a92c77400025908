package com.vs.vsplayer.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The README's start: runs the app from its launcher on Robolectric (mvn -q -B -Pstart test). The app is created
 * when the start first asks for it, after the system's stand-ins are there (Host.startStandIns).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStart {
    @Test
    public void start() throws Exception {
        StartRun.run(System.out::println, 60_000);
    }
}
