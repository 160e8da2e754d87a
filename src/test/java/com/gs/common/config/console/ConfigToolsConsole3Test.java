/*
 * Starts ConfigToolsConsole3 as a child JVM with this test's class path and reads its combined
 * output. The child works in a temporary folder that holds two properties files and one conf file.
 * A later file overrides an earlier one for the same key. An environment variable named by
 * upper-casing the key and turning . and - into _ overrides both, as A_B for a.b and WEB_PORT for
 * web-port. --ext chooses which files are read, ./config is read when --path is absent, and --help
 * lists the options.
 */
package com.gs.common.config.console;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the console as its user does: a separate java process with the config folder and the environment.
 */
class ConfigToolsConsole3Test {

    @TempDir
    Path dir;

    @BeforeEach
    void writeConfig() throws IOException {
        // The runs below show 2-override being read after 1-base, since its a.b wins, while c.d
        // and web-port come only from the base file.
        Files.writeString(dir.resolve("1-base.properties"), "a.b=first\nc.d=base\nweb-port=80\n");
        Files.writeString(dir.resolve("2-override.properties"), "a.b=second\n");
        Files.writeString(dir.resolve("other.conf"), "e.f=conf\n");
    }

    private String run(String envName, String envValue, String... args) throws Exception {
        // Uses the running JVM's java binary and class path, so the child loads the same classes
        // as the test.
        List<String> command = new ArrayList<>(List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), ConfigToolsConsole3.class.getName()));
        command.addAll(List.of(args));
        // Merging stderr into stdout lets one read collect everything, and stops the child from
        // blocking on an unread error pipe.
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        if (envName != null) {
            builder.environment().put(envName, envValue);
        }
        Process process = builder.start();
        // Reading to end of stream before waitFor avoids a hang when the output is larger than the
        // pipe buffer.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test even if the expected text was printed.
        assertThat(process.waitFor()).isZero();
        return output;
    }

    @Test
    void laterFileAndEnvironmentOverride() throws Exception {
        assertThat(run(null, null, "--path", dir.toString(), "--key", "a.b")).contains("a.b=second");
        assertThat(run("A_B", "fromEnv", "--path", dir.toString(), "--key", "a.b")).contains("a.b=fromEnv");
        // Without --key every entry of the properties files is printed, and e.f from other.conf is
        // left out.
        assertThat(run("WEB_PORT", "8080", "--path", dir.toString()))
                .contains("a.b=second", "c.d=base", "web-port=8080").doesNotContain("e.f");
    }

    @Test
    void extensionsDefaultFolderAndHelp() throws Exception {
        // With --ext conf only other.conf is read.
        assertThat(run(null, null, "--path", dir.toString(), "--ext", "conf")).contains("e.f=conf").doesNotContain("a.b");
        Files.createDirectory(dir.resolve("config"));
        // After this move, ./config holds a single properties file with e.f. The run without
        // arguments has to find that file relative to its working directory.
        Files.move(dir.resolve("other.conf"), dir.resolve("config/x.properties"));
        assertThat(run(null, null)).contains("Load directory:./config", "e.f=conf");
        assertThat(run(null, null, "--help")).contains("--path", "--key", "--ext");
    }
}
