package com.pellarel.timeline.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A card on the time line: files that follow one another without a gap, shown as one block from
 * the first start to the last end.
 */
public class TimeLineCardBean {

    public long startTime;
    public long endTime;
    public List<TimeLineFileBean> mCloudFiles = new ArrayList<>();
}
