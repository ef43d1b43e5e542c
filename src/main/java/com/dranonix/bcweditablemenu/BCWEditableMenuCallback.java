package com.dranonix.bcweditablemenu;

public interface BCWEditableMenuCallback {
}
