package com.mobile.commonlibrary.common.mvp.base;

/**
 * The feature modules' name for the app's controller base: reads the intent (getBundleData), then
 * builds the screen (onCreateFunc).
 */
public abstract class BaseController extends com.mobile.common.base.BaseController {
}
