package com.huawei.mppdbide.view.component.grid;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.EditableRule;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.convert.DisplayConverter;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.edit.editor.CheckBoxCellEditor;
import org.eclipse.nebula.widgets.nattable.painter.cell.CheckBoxPainter;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;

/**
 * Title: class
 * 
 * Description: The Class EditTableGridStyleConfiguration. The style of an
 * editable grid: every cell editable, and check boxes for the cells labelled
 * BOOLEAN_DATATYPE.
 */
public class EditTableGridStyleConfiguration extends AbstractRegistryConfiguration {
    private static final String BOOLEAN_DATATYPE = "BOOLEAN_DATATYPE";

    @Override
    public void configureRegistry(IConfigRegistry configRegistry) {
        // Registered without a label, so this rule applies to every cell of the grid.
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITABLE_RULE, EditableRule.ALWAYS_EDITABLE);
    }

    /**
     * Registers the check box of the cells labelled BOOLEAN_DATATYPE, whose
     * values are loaded as "true" or "false" and edited as Booleans.
     *
     * @param configRegistry the config registry
     */
    public static void checkBoxRegistry(IConfigRegistry configRegistry) {
        // configureRegistry does not call this method; a caller that wants check boxes must call
        // it with the registry itself.
        configRegistry.registerConfigAttribute(CellConfigAttributes.DISPLAY_CONVERTER,
                new DisplayConverter() {
                    @Override
                    public Object canonicalToDisplayValue(Object canonicalValue) {
                        // Only a case-insensitive "true" gives true, so "TRUE" is true and "yes"
                        // is false; null becomes "null", which is false.
                        return Boolean.valueOf(String.valueOf(canonicalValue));
                    }

                    @Override
                    public Object displayToCanonicalValue(Object displayValue) {
                        // The editor's Boolean goes back as a Boolean, not as the "true" or
                        // "false" text it was loaded from.
                        return Boolean.valueOf(String.valueOf(displayValue));
                    }
                }, DisplayMode.NORMAL, BOOLEAN_DATATYPE);
        // Converter, painter and editor share the NORMAL mode and the label, so a cell needs the
        // BOOLEAN_DATATYPE label for any of them to apply.
        configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, new CheckBoxPainter(),
                DisplayMode.NORMAL, BOOLEAN_DATATYPE);
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, new CheckBoxCellEditor(),
                DisplayMode.NORMAL, BOOLEAN_DATATYPE);
    }
}
