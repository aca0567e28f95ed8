package com.huawei.mppdbide.view.utils;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * Title: class
 * 
 * Description: The Class UIMandatoryAttribute. Marks a field the user must
 * fill.
 */
public final class UIMandatoryAttribute {
    private UIMandatoryAttribute() {
    }

    /**
     * Marks the field with the mandatory image and its tool tip.
     *
     * @param control the field
     * @param image the image
     * @param toolTip the tool tip
     */
    public static void mandatoryField(Control control, Image image, String toolTip) {
        // The image is placed at the field's top left corner.
        ControlDecoration decoration = new ControlDecoration(control, SWT.TOP | SWT.LEFT);
        decoration.setImage(image);
        // Shown when the pointer rests on the image.
        decoration.setDescriptionText(toolTip);
    }
}
