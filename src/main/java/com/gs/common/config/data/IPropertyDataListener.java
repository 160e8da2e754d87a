/*
 * Change listener specialized to PropertyDataObject, with no members of its own.
 */
package com.gs.common.config.data;

import com.gs.common.config.data.model.PropertyDataObject;

@Deprecated
public interface IPropertyDataListener extends IDataChangeListener<PropertyDataObject> {
}
