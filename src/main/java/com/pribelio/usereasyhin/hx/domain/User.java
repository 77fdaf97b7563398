/*
 * Chat contact whose equality and hash depend only on the username, so two instances with the same
 * username match in sets and maps; toString prefers the nickname.
 */
package com.pribelio.usereasyhin.hx.domain;

import com.easemob.chat.EMContact;

/**
 * 
 * @功能描述;用户基本信息类
 * 主要是昵称、用户名
 */
public class User extends EMContact {

	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o != null && 
				o instanceof User 
				? getUsername().equals(((User) o).getUsername()) : false;
	}

	@Override
	public String toString() {
		return nick == null ? username : nick;
	}
	
}
