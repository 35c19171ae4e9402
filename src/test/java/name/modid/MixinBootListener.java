package name.modid;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import stub.Start;

/**
 * Applies the mod's mixins before JUnit's discovery can load a game class; Surefire's session in
 * Maven's own JVM is skipped.
 */
public class MixinBootListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        if (getClass().getClassLoader() == ClassLoader.getSystemClassLoader()) Start.boot();
    }
}
