package com.pellarel.calendar;

public class PBRecodeTypeAdapter {
}
