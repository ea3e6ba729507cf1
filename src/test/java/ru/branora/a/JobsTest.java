/*
 * Runs each job entry point, and g.a directly, and expects each to stop with NoSuchMethodError at
 * its first dynamically linked call. The installer case runs twice against the same temporary
 * directory.
 */
package ru.branora.a;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.branora.a.b.Installer;
import ru.branora.a.c.ProcessRunner;

/**
 * Each job runs from its start up to its first hidden call site, whose link fails
 * because the hidden strings are not decoded.
 */
class JobsTest {

    @TempDir
    Path dir;

    @Test
    void installerStopsAtFirstHiddenCallSiteAndKeepsTheLinkFailure() {
        String[] args = {dir.toString()};
        NoSuchMethodError first = assertThrows(NoSuchMethodError.class, () -> Installer.main(args));
        NoSuchMethodError again = assertThrows(NoSuchMethodError.class, () -> Installer.main(args));
        // The same instance both times shows the link failure is kept after the first attempt and
        // rethrown rather than linked again.
        assertSame(first, again);
    }

    @Test
    void updaterStopsAtFirstHiddenCallSite() {
        assertThrows(NoSuchMethodError.class, () -> ru.branora.a.a.a.main(new String[]{dir.toString()}));
    }

    @Test
    void settingsWriterStopsAtFirstHiddenCallSite() {
        assertThrows(NoSuchMethodError.class, () -> ru.branora.a.a.c.main(new String[]{dir.toString()}));
    }

    @Test
    void settingsFilesStopAtFirstHiddenCallSite() {
        assertThrows(NoSuchMethodError.class, () -> g.a(new b_2()));
    }

    @Test
    void processRunnerStopsAtFirstHiddenCallSite() {
        assertThrows(NoSuchMethodError.class, () -> ProcessRunner.run(List.of("true")));
    }
}
