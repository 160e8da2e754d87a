/*
 * Command-line entry point that parses the optional --help, --key, --path and --ext arguments and
 * loads configuration through ConfigTools3. It loads from the given directory, or from ./config
 * when no path is given. It then prints either the value of one key or every loaded entry as
 * key=value lines. Environment lookup is switched on before any loading, and the process exits
 * explicitly once printing is done.
 */
package com.gs.common.config.console;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.gs.common.config.config.ConfigTools3;

import java.io.IOException;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class ConfigToolsConsole3 {
    public static void main(String[] args) throws IOException {
        Options options = new Options();
        options.addOption(Option.builder().required(false).longOpt("help")
                .desc("Show this help information").build());
        options.addOption(Option.builder().required(false).longOpt("key")
                .desc("Config key").hasArg().build());
        options.addOption(Option.builder().required(false).longOpt("path")
                .desc("config path").hasArg().build());
        options.addOption(Option.builder().required(false).longOpt("ext")
                .desc("config file extension").hasArg().build());

        // These empty defaults survive only if parsing fails. Otherwise getOptionValue overwrites
        // them and returns null for an absent option, which Strings.isNullOrEmpty treats the same
        // as empty.
        String key = "";
        String ext = "";
        String path = "";

        CommandLineParser parser = new DefaultParser();
        try {
            CommandLine cmd = parser.parse(options, args);
            if (cmd.hasOption("help")) {
                HelpFormatter formatter = new HelpFormatter();
                formatter.printHelp("java -jar config-tools-console.jar",
                        options);
                // With --help, usage is printed and the process exits before any configuration is
                // loaded, even if other options were also given.
                System.exit(0);
            }
            path = cmd.getOptionValue("path");
            key = cmd.getOptionValue("key");
            ext = cmd.getOptionValue("ext");
        } catch (ParseException e) {
            System.out.println(e.getMessage());
            // A parse error, such as an unknown option or --key with no argument, prints the
            // parser's message and returns without loading anything.
            return;
        }
        List<String> exts = Lists.newArrayList();
        if (!Strings.isNullOrEmpty(ext)) {
            // Example: --ext "properties, yml" splits and trims to [properties, yml]. The
            // extension-filtered load is used only when this list is non-empty.
            exts = Splitter.on(",").trimResults().splitToList(ext);
        }
        System.out
                .println("*** For help please use : java -jar config-tools-console.jar --help");

        // This is set before the load branch below, so it is already in effect for whichever load
        // variant runs.
        ConfigTools3.enableEnv(true);

        if (!Strings.isNullOrEmpty(path)) {
            if (exts.isEmpty()) {
                System.out.println("Load directory:" + path);
                ConfigTools3.load(path);
            } else {
                System.out.println("Load directory:" + path + " ext:" + ext);
                // The list becomes a HashSet here, so a repeated extension such as "yml,yml"
                // counts once.
                ConfigTools3.load(path, Sets.newHashSet(exts));
            }
        } else {
            System.out.println("Load directory:./config");
            ConfigTools3.load();
        }

        System.out.println("********************************************");
        // With --key, only that single value is printed. Without it, every entry that getAllConfig
        // returns is printed.
        if (!Strings.isNullOrEmpty(key)) {
            String value = ConfigTools3.getString(key);
            System.out.println(key + "=" + value);
        } else {
            ConfigTools3.getAllConfig().forEach((k, v) -> {
                System.out.println(k + "=" + v);
            });
        }
        System.exit(0);
    }
}
