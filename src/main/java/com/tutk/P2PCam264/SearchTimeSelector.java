/*
 * A radio group that reports which button is checked by that button's position among its children.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The time ranges of the event search, one radio button each; the current item is the position
 * of the checked button (EventListFilterListener: 0 hour, 1 half day, 2 day, 3 week, 4 custom).
 */
public class SearchTimeSelector extends RadioGroup
{
    public SearchTimeSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public int getCurrentItem()
    {
        // With nothing checked the id is -1, findViewById then returns null, and indexOfChild
        // returns -1.
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }
}
