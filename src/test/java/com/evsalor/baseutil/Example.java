/*
 * Enables app logging, times a date-formatting step between startTest and stopTest, then prints
 * the log file's path and every line in it to standard output. Nothing is asserted, so the test
 * fails only when a call throws or the file can't be read.
 */
package com.evsalor.baseutil;

import android.content.Context;

import com.evsalor.baseutil.date.DateUtil;
import com.evsalor.baseutil.log.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

/** The README's example, run on the Robolectric host as an app would call the library. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Logging is enabled before any timing call so that their lines land in the file printed
        // at the end.
        AppLog.enableAppLog(context);
        PerformanceTest.startTest("example");
        AppLog.i("Example", "today is " + DateUtil.toDayStr(new Date()));
        PerformanceTest.showElapseTime("format date");
        PerformanceTest.stopTest("example");

        System.out.println("log file: " + AppLog.getAbsoluteLogFileName());
        Files.readAllLines(Paths.get(AppLog.getAbsoluteLogFileName())).forEach(System.out::println);
    }
}
