package com.huawei.mppdbide.view.ui.table;

import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class SwtTableMenuConfiguration. The context menu of an
 * SWT table.
 */
public class SwtTableMenuConfiguration {

    /**
     * Adds Copy, which puts the selected rows on the clipboard: a line a row,
     * its cells apart by tabs.
     *
     * @param table the table
     */
    public void addCopyMenuItem(Table table) {
        Menu menu = new Menu(table);
        MenuItem copy = new MenuItem(menu, SWT.PUSH);
        copy.setText(MessageConfigLoader.getProperty("COPY_MENU_ITEM"));
        copy.addListener(SWT.Selection, event -> {
            List<String> lines = new ArrayList<String>();
            for (TableItem item : table.getSelection()) {
                List<String> cells = new ArrayList<String>();
                // A table without columns still shows text at index 0, so at least one cell is
                // read per row.
                for (int i = 0; i < Math.max(1, table.getColumnCount()); i++) {
                    cells.add(item.getText(i));
                }
                lines.add(String.join("\t", cells));
            }
            // With nothing selected, the clipboard is left as it was.
            if (!lines.isEmpty()) {
                Clipboard clipboard = new Clipboard(table.getDisplay());
                clipboard.setContents(new Object[] {String.join(System.lineSeparator(), lines)},
                        new Transfer[] {TextTransfer.getInstance()});
                // The text stays on the clipboard after dispose. Disposing here frees the native
                // clipboard handle on each copy.
                clipboard.dispose();
            }
        });
        // This replaces any menu the table already had.
        table.setMenu(menu);
    }
}
