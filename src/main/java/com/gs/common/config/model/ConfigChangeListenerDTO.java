/*
 * Holds an IConfigChangeListener together with the file name it is tied to and an integer weight.
 * The constructor sets all three fields, and each can be replaced through its setter. Nothing in
 * this class reads the weight or checks any value.
 */
package com.gs.common.config.model;

import com.gs.common.config.config.listener.IConfigChangeListener;

public class ConfigChangeListenerDTO {


    private String fileName;

    private int weight;


    private IConfigChangeListener listener;

    public ConfigChangeListenerDTO(String fileName, int weight, IConfigChangeListener listener) {
        this.fileName = fileName;
        this.weight = weight;
        this.listener = listener;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public IConfigChangeListener getListener() {
        return listener;
    }

    public void setListener(IConfigChangeListener listener) {
        this.listener = listener;
    }
}
