/*
 * Runs one timed PerformanceTest job and checks two outputs. The observer receives text only from
 * showDebugElapseTime while the job runs, and every step writes a debug line tagged
 * PerformanceTest to the app log file.
 */
package com.evsalor.baseutil;

import static org.junit.Assert.*;

import com.evsalor.baseutil.log.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    @Test
    public void stopwatchLogsStepsAndFeedsTheObserverUntilStopped() throws Exception {
        AppLog.enableAppLog(RuntimeEnvironment.getApplication());
        List<Object> infos = new ArrayList<>();
        PerformanceTest.startTest("job");
        PerformanceTest.addElapseTimeObserver((observable, info) -> infos.add(info));
        // The 30 ms pause falls between startTest and the debug step, and the lower bound checked
        // below rests on it.
        Thread.sleep(30);
        PerformanceTest.showElapseTime("step");
        PerformanceTest.showDebugElapseTime("debug step");
        PerformanceTest.showCurrentTime("now");
        PerformanceTest.stopTest("job");
        PerformanceTest.showDebugElapseTime("after stop");

        // There is only one entry: showElapseTime and showCurrentTime don't notify the observer,
        // and the debug step after stopTest adds nothing.
        assertEquals(1, infos.size());
        String info = (String) infos.get(0);
        assertTrue(info, info.matches("debug step elapse: \\d+ ms, total: \\d+ ms"));
        // Pulls the number after "elapse: " out of the text, e.g. "debug step elapse: 31 ms,
        // total: 31 ms" gives 31, and expects at least the 30 ms slept.
        assertTrue(info, Long.parseLong(info.replaceAll(".*elapse: (\\d+).*", "$1")) >= 30);
        String log = new String(Files.readAllBytes(Paths.get(AppLog.getAbsoluteLogFileName())));
        // The file line for the debug step carries a "show " prefix that the observer text lacks.
        for (String line : new String[]{"job startTest time: ", "step time: ", "show debug step elapse: ", "now time: ", "job stopTest time: "}) {
            assertTrue(line, log.contains("D/PerformanceTest: " + line));
        }
    }
}
