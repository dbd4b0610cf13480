/*
 * Checks the remote background config. The default is readable right after the start, and after
 * 100 ms of looper time the fetch logs its outcome under the Firebase tag. Online, the logged
 * value is bg_default and reading it after activation gives the same. Offline, the failure is
 * logged and the default stays.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.logs;
import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void defaultsApplyAtOnceAndTheFetchedValueAfterActivation() {
        GameRun.start();
        assertEquals("bg_default", Firebase.getBgConfig());
        run(100);
        assertEquals(List.of("Fetch background: bg_default"), logs("Firebase"));
        assertEquals("bg_default", Firebase.getBgConfig());
    }

    @Test
    public void failedFetchKeepsTheDefault() {
        GameRun.setOnline(false);
        GameRun.start();
        run(100);
        assertEquals(List.of("Fetch failed: The client is offline"), logs("Firebase"));
        assertEquals("bg_default", Firebase.getBgConfig());
    }
}
