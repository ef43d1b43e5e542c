/*
 * Maps whether a download task succeeded to a fixed integer, so the state can be stored or
 * compared as 0 or 1.
 */
package com.mobile.commonlibrary.common.common;

/**
 * States of a download task.
 */
public class TaskInfoConstant {

    public enum TaskSuccessState {
        TASK_NO_SUCCESS(0),
        TASK_SUCCESS(1);

        private final int value;

        TaskSuccessState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
