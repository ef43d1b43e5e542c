package com.dranonix.bcweditablemenu;

public class BCWEditableMenuBean {
}
