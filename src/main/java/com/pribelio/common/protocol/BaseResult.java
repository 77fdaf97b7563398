/*
 * Plain holder for a return value, an error code and a message, each with its own getter and
 * setter.
 */
package com.pribelio.common.protocol;

public class BaseResult {
	int ret;
	int err_code;
	String ret_msg;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getRet_msg() {
		return ret_msg;
	}

	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	
	
}
