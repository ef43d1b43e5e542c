package com.mobile.commonlibrary.business.welcomModule.provider;

public interface WelcomeProvider {
}
