package com.dranonix.cordovapluginex;

public class CordovaPluginEx {
}
