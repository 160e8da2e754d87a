/*
 * Serializable holder that pairs a namespace id with a list of ConfigFileDTO entries. The list
 * reference is stored and returned as given, so callers share that list.
 */
package com.gs.common.config.model;

import java.io.Serializable;
import java.util.List;

public class ConfigItemDTO implements Serializable {
    private String namespaceId;

    private List<ConfigFileDTO> configFiles;

    public String getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(String namespace) {
        this.namespaceId = namespace;
    }

    public List<ConfigFileDTO> getConfigFiles() {
        return configFiles;
    }

    public void setConfigFiles(List<ConfigFileDTO> configFiles) {
        this.configFiles = configFiles;
    }

}
