package com.mobile.commonlibrary.common.ability;

public class TDCommonAbilityManager {
}
