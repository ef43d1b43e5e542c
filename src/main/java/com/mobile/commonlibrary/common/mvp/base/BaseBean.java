package com.mobile.commonlibrary.common.mvp.base;

/**
 * The frame of a cloud server answer: its code, whether it succeeded, and its content.
 */
public class BaseBean<T> {
    private int ret;
    private boolean success;
    private T content;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
