package com.pribelio.usereasyhin.hx.database;

/** 
* 空实现
*/
public class EmptyHolder {
}
