package com.meldarel.yidao;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import stubserver.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;

/**
 * Robolectric plugin (listed in META-INF/services): before each test's application is made, makes
 * sure the replacement server (stubs/server) runs and the app's address setting points at it, so
 * util.BASE_URL is read after it is set and no test calls the fixed address. A test reaches the
 * same server through StubServer.forTests() (to load its own data, or read the codes it sent).
 * It also clears the time of PictureSelector's last toast, a static that outlives the test and
 * would drop a toast shown within 1.5 s of one in the test before.
 */
public class ServerSetting implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            // This call is made only for what it does on the way: the server is started and the
            // address setting is made.
            StubServer.forTests();
            // The field is looked up through the context class loader, so it is cleared in the
            // classes the app under test loaded.
            Field last = Class.forName("com.luck.picture.lib.tools.ToastUtils", true,
                    Thread.currentThread().getContextClassLoader()).getDeclaredField("lastToastTime");
            last.setAccessible(true);
            // The field is static, so the instance argument is null.
            last.setLong(null, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
