package com.mobile.commonlibrary.business.authModule.provider;

public interface AuMAuthProvider {
}
