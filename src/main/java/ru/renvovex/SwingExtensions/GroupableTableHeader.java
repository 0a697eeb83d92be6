/*
 * Paints a two-row table header: a column in any ColumnGroup has its own header drawn in the lower
 * half, while ungrouped columns fill the full height. Each group's title is then drawn in the
 * upper half over the union of its columns' rectangles. The custom UI does all the painting and
 * doubles the preferred height once any group is registered.
 */
package ru.renvovex.SwingExtensions;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that draws, above the headers of the columns of each ColumnGroup,
 * one more header cell with the group's title across them.
 */
public class GroupableTableHeader extends JTableHeader {

    public GroupableTableHeader(TableColumnModel aModel) {
        super(aModel);
        setReorderingAllowed(false); // the columns of a group must stay side by side
    }

    public void addColumnGroup(ColumnGroup aGroup) {
        columnGroups.add(aGroup);
    }

    @Override
    public void updateUI() {
        // Replacing the look-and-feel UI here means painting and sizing always go through
        // GroupableTableHeaderUI.
        setUI(new GroupableTableHeaderUI());
    }

    /**
     * A column found in any registered group counts as grouped.
     */
    private boolean isGrouped(TableColumn aColumn) {
        for (ColumnGroup group : columnGroups) {
            if (group.contains(aColumn)) {
                return true;
            }
        }
        return false;
    }

    private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

    private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        @Override
        public void paint(Graphics aGraphics, JComponent aComponent) {
            GroupableTableHeader header = (GroupableTableHeader) aComponent;
            TableColumnModel columnModel = header.getColumnModel();
            // With an odd height such as 41, rowHeight is 20 and grouped cells get y+20 with
            // height 21.
            int rowHeight = header.getHeight() / 2;
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                Rectangle cell = header.getHeaderRect(column);
                if (header.isGrouped(columnModel.getColumn(column))) {
                    cell.y += rowHeight;
                    cell.height -= rowHeight;
                }
                paintCell(aGraphics, header, cell, columnModel.getColumn(column).getHeaderValue(), column);
            }
            // Group titles are painted after all column cells, so they draw over the top half.
            for (ColumnGroup group : header.columnGroups) {
                Rectangle groupCell = null;
                int lastColumn = -1;
                for (int column = 0; column < columnModel.getColumnCount(); column++) {
                    if (group.contains(columnModel.getColumn(column))) {
                        Rectangle cell = header.getHeaderRect(column);
                        cell.height = rowHeight;
                        // Union spans the found cells, e.g. x=0,w=75 and x=75,w=50 give x=0,w=125.
                        groupCell = groupCell == null ? cell : groupCell.union(cell);
                        lastColumn = column;
                    }
                }
                // A group with none of its columns in the model paints nothing.
                if (groupCell != null) {
                    // The renderer receives the group's last column index.
                    paintCell(aGraphics, header, groupCell, group.getText(), lastColumn);
                }
            }
        }

        private void paintCell(Graphics aGraphics, JTableHeader aHeader, Rectangle aCell, Object aValue, int aColumn) {
            // Rendered as unselected and unfocused, with row -1 as for header cells.
            Component renderer = aHeader.getDefaultRenderer().getTableCellRendererComponent(
                    aHeader.getTable(), aValue, false, false, -1, aColumn);
            rendererPane.paintComponent(aGraphics, renderer, aHeader, aCell.x, aCell.y, aCell.width, aCell.height, true);
        }

        @Override
        public Dimension getPreferredSize(JComponent aComponent) {
            Dimension size = super.getPreferredSize(aComponent);
            // Height doubles whenever at least one group is added, even one holding no columns.
            if (!((GroupableTableHeader) aComponent).columnGroups.isEmpty()) {
                size.height *= 2;
            }
            return size;
        }
    }
}
