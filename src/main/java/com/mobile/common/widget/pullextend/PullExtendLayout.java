package com.mobile.common.widget.pullextend;

public class PullExtendLayout {
}
