package com.vs.vsplayer.common.view;

import static org.junit.Assert.assertTrue;

import com.vs.vsplayer.R;
import com.vs.vsplayer.host.StartRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherRunsTheGatesAndTheDeviceCheckRefuses() throws Exception {
        List<String> printed = new ArrayList<>();
        List<String> last = StartRun.run(printed::add, 60_000);
        String mismatch = RuntimeEnvironment.getApplication().getString(R.string.device_mismatch);
        assertTrue(String.join("\n", printed), last != null && last.contains(mismatch));
        // The vendor's switch (served by the stand-in) keeps the check on, and the native check refuses.
        assertTrue(com.vs.vsplayer.VSApplication.application.isDoDeviceVerify());
        assertTrue(printed.stream().anyMatch(l -> l.startsWith("[user] allows")));
    }
}
