package com.huawei.mppdbide.view.component.grid.core;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;

/**
 * Title: class
 * 
 * Description: The Class DSAbstractRegistryConfiguration. The labels and
 * editors of a grid's columns.
 */
public abstract class DSAbstractRegistryConfiguration extends AbstractRegistryConfiguration {
}
