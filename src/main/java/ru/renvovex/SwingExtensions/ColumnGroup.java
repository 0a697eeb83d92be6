package ru.renvovex.SwingExtensions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A titled group of adjacent table columns. GroupableTableHeader shows its title
 * across its columns, above their own headers.
 */
public class ColumnGroup {

    public ColumnGroup(String aText) {
        text = aText;
    }

    public void add(TableColumn aColumn) {
        columns.add(aColumn);
    }

    String getText() {
        return text;
    }

    boolean contains(TableColumn aColumn) {
        return columns.contains(aColumn);
    }

    private final String text;
    private final List<TableColumn> columns = new ArrayList<TableColumn>();
}
