/*
 * Points the geoip database folder at a temporary directory through a config file, then follows
 * the city database through its life cycle. A query before any database exists returns null.
 * Loading with a pending .new file keeps the current file as .bak and puts the new one in its
 * place. Lookups then give country code, country and city. Deleting the file makes the next load
 * leave no reader.
 */
package com.gs.common.ipdb.api.geoip;

import static org.assertj.core.api.Assertions.assertThat;

import com.gs.common.config.config.ConfigTools3;
import com.gs.common.ipdb.model.IPInfo;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeoIPApiTest {

    @TempDir
    Path dir;

    private Path copyTestDb(Path target) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/geoip/GeoLite2-City.mmdb")) {
            Files.copy(in, target);
        }
        return target;
    }

    @Test
    void queryAndUpgradeWithNewFile() throws Exception {
        // ConfigTools3 reads geoip.db.dir from this file, so the API looks for its database in the
        // temporary folder.
        Files.writeString(dir.resolve("geoip.properties"), "geoip.db.dir=" + dir);
        ConfigTools3.load(dir.toString());
        GeoIPApi api = new GeoIPApi();
        // No database file exists yet, so the query returns null.
        assertThat(api.query("81.2.69.160")).isNull();

        // The test database goes under the .new name, the form the load below picks up as the
        // replacement.
        Path db = copyTestDb(dir.resolve("GeoLite2-City.mmdb.new"));
        byte[] newDb = Files.readAllBytes(db);
        // A short text file takes the current name, so the .bak file can be recognised by its
        // content.
        Files.writeString(dir.resolve("GeoLite2-City.mmdb"), "old");
        // load renames the current file to .bak, moves the .new file into place and opens it.
        GeoIPReaderFactory.load(EGeoIPDBType.CITY);
        assertThat(dir.resolve("GeoLite2-City.mmdb.bak")).hasContent("old");
        assertThat(dir.resolve("GeoLite2-City.mmdb")).hasBinaryContent(newDb);
        assertThat(dir.resolve("GeoLite2-City.mmdb.new")).doesNotExist();

        // The api built before the load now answers, so it reaches the loaded reader through the
        // factory.
        IPInfo info = api.query("81.2.69.160");
        assertThat(info.getIp()).isEqualTo("81.2.69.160");
        assertThat(info.getCountryCode()).isEqualTo("GB");
        assertThat(info.getCountry()).isEqualTo("United Kingdom");
        assertThat(info.getCity()).isEqualTo("London");
        assertThat(api.query("1.2.3.4").getCity()).isEqualTo("Sydney");
        // An address absent from the test database and a host name both give null rather than an
        // exception.
        assertThat(api.query("8.8.8.8")).isNull();
        assertThat(api.query("localhost")).isNull();

        // With the file gone, a fresh load drops the reader instead of keeping the earlier one.
        Files.delete(dir.resolve("GeoLite2-City.mmdb"));
        GeoIPReaderFactory.load(EGeoIPDBType.CITY);
        assertThat(GeoIPReaderFactory.getReader(EGeoIPDBType.CITY)).isNull();
    }
}
