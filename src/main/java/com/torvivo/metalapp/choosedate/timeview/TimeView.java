package com.torvivo.metalapp.choosedate.timeview;

import com.torvivo.metalapp.choosedate.TimeObject;

// Basic interface for an item that can be placed on the timeline
public interface TimeView
{
	// Get the start time of the TimeView
    long getStartTime();

    // Get the end time of the TimeView
    long getEndTime();

    // Return what time should be displayed as text on this TimeView
    String getTimeText();

    boolean isOutOfBounds();
    void setOutOfBounds(boolean out);
    
    // Set the values from a TimeObject
    void setVals(TimeObject to);

    // Set the values from another TimeView
    void setVals(TimeView tv);
}
