/*
 * Keeps one MaxMind DatabaseReader per GeoIP database type in a static map. load closes and drops
 * any existing reader for a type. It then backs up the current file, moves any pending upgrade
 * file into its place, opens the result and stores a new reader. getReader and isEmpty only read
 * the map. Failures are logged rather than thrown, so a failed load leaves that type without a
 * reader and getReader returns null for it.
 */
package com.gs.common.ipdb.api.geoip;

import com.google.common.collect.Maps;
import com.maxmind.db.CHMCache;
import com.maxmind.db.Reader;
import com.maxmind.geoip2.DatabaseReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeoIPReaderFactory {
    private static final Logger logger = LoggerFactory.getLogger(GeoIPService.class);

    private static Map<EGeoIPDBType, DatabaseReader> dbReaderMap = Maps.newHashMap();

    public static void load(EGeoIPDBType type) {
        try {
            // The old reader is removed before the reopen, so if opening the new file fails, the
            // type has no entry rather than a closed reader.
            DatabaseReader reader = dbReaderMap.remove(type);
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            logger.info("Reader close exeption:{}", e);
        }

        String dbName = GeoIPConfig.dbFilename(type);
        try {
            // The upgrade step runs before the existence check, so a newly placed upgrade file can
            // supply a database that was missing until now.
            updateDbIfNecessary(dbName);
            // A File object pointing to the GeoIP database
            File dbFile = new File(dbName);
            if (!dbFile.exists()) {
                logger.info("DB[{}] not exist", dbFile);
            } else {
                Reader.FileMode fileMode = Reader.FileMode.MEMORY_MAPPED;
                // On Windows the whole file is read into memory instead of being memory-mapped.
                if (GeoIPConfig.isOsWindows()) {
                    fileMode = Reader.FileMode.MEMORY;
                }

                // This creates the DatabaseReader object, which is kept for reuse across
                // lookups.
                DatabaseReader reader = new DatabaseReader.Builder(dbFile)
                        .fileMode(fileMode)
                        .withCache(new CHMCache())
                        .build();
                dbReaderMap.put(type, reader);
                logger.info("DB[{}] is loaded", dbFile);
            }
        } catch (Exception e) {
            logger.error("DB[{}] load failed! ex[{}]", dbName, e);
        }
    }

    /**
     * GeoIP update Database
     *
     * @param filename
     */
    private static void updateDbIfNecessary(String filename) {

        String backupFilename = GeoIPConfig.getFilenameBackup(filename);
        String upgradeFilename = GeoIPConfig.getFilenameUpgrade(filename);
        try {
            //backup current
            Path current = Paths.get(filename);
            if (Files.exists(current)) {
                // A backup is made on every load where the current file exists, even when no
                // upgrade is pending, and it overwrites the previous backup.
                Files.copy(current, Paths.get(backupFilename), StandardCopyOption.REPLACE_EXISTING);

                logger.info("GeoIp db backup [{}]->[{}]", filename, backupFilename);
            }
            //update new
            Path upgrade = Paths.get(upgradeFilename);
            if (Files.exists(upgrade)) {
                // The move replaces the live file and consumes the upgrade file, so a later load
                // does not apply the same upgrade again.
                Files.move(upgrade, Paths.get(filename), StandardCopyOption.REPLACE_EXISTING);
                logger.info("GeoIp db update [{}]->[{}]", upgrade, filename);
            }
        } catch (Exception e) {
            logger.error("Update db field.Upgrade[{}] current[{}]", upgradeFilename, filename, e);
        }
    }


    public static DatabaseReader getReader(EGeoIPDBType type) {
        return dbReaderMap.get(type);
    }

    public static boolean isEmpty() {
        return dbReaderMap.isEmpty();
    }
}
