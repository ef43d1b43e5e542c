package com.mobile.commonlibrary.business.favoriteGroupModule.provider;

public interface FavoriteListProvider {
}
