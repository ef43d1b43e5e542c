package com.pellarel.calendar;

public class RecordTypeUtils {
}
