/*
 * Runs the default methods of the two data-listener interfaces through empty anonymous
 * implementations, applying change records to a plain map. Status 1 puts an entry and status 0
 * removes it. Property records use their key as it is, and i18n records use the language, a dot,
 * then the key.
 */
package com.gs.common.config.data;

import static org.assertj.core.api.Assertions.assertThat;

import com.gs.common.config.data.model.I18nDataObject;
import com.gs.common.config.data.model.PropertyDataObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class DataChangeListenerTest {

    @Test
    void propertyUpdateAndDelete() {
        // Nothing is overridden, so only the interface defaults run.
        IPropertyDataListener listener = new IPropertyDataListener() {
        };
        Map<String, String> properties = new HashMap<>();
        listener.processData(new PropertyDataObject("a.b", "1", 0, 1), properties);
        assertThat(properties).containsEntry("a.b", "1");
        // Changing only the last argument from 1 to 0 turns the same record into a delete.
        listener.processData(new PropertyDataObject("a.b", "1", 0, 0), properties);
        assertThat(properties).isEmpty();
    }

    @Test
    void i18nUpdateAndDelete() {
        II18nDataListener listener = new II18nDataListener() {
        };
        Map<String, String> properties = new HashMap<>();
        I18nDataObject object = new I18nDataObject().setLang("en").setKey("hello").setValue("Hello").setStatus(1);
        listener.processData(object, properties);
        assertThat(properties).containsEntry("en.hello", "Hello");
        // setStatus returns the object, so the same record, now with status 0, removes en.hello.
        listener.processData(object.setStatus(0), properties);
        assertThat(properties).isEmpty();
    }
}
