package com.meldarel.yidao;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import stubserver.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Robolectric plugin (listed in META-INF/services): before each test's application is made, makes
 * sure the replacement server (stubs/server) runs and the app's address setting points at it, so
 * util.BASE_URL is read after it is set and no test calls the fixed address. A test reaches the
 * same server through StubServer.forTests() (to load its own data, or read the codes it sent).
 */
public class ServerSetting implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            StubServer.forTests();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
