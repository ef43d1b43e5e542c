package com.LorsaLix.alarmsetting.bean;

import java.io.Serializable;

/**
 * A channel's dynamic inspection alarm settings as the dynamic inspection screen reads and writes
 * them; its contract passes it whole between presenter and view.
 */
public class DynamicInspectionAlarmBean implements Serializable {
}
