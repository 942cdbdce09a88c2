/*
 * Wraps either a month header title or one CalenderCell, with flags for hidden padding,
 * unselectable days and the current CalenderCellView style code.
 */
package com.bramelor.tourism.widget.calender;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CalenderSection extends SectionEntity<CalenderCell> {
    public boolean isOutDate;
    public int selecteStatus;
    public boolean visiable;

    public CalenderSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CalenderSection(CalenderCell cell) {
        super(cell);
    }
}
