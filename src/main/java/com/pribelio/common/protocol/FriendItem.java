/*
 * Holds a contact's identity (id, name, description, nickname), display data (head image, sex,
 * age) and medical notes as plain mutable fields with getters and setters. It does no validation
 * and derives no values.
 */
package com.pribelio.common.protocol;

public class FriendItem {
	private String friend_id;
	private String friend_name;
	private String friend_desc;
	private String friend_nick;

	private String img;// 头像
	private String sex;// 性别
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int age;// 年龄
	/**
	 * An int that defaults to 0 when never set.
	 */
	private int edit;// 标记

	private String complaint;//主诉
	private String case_history;//现病史
	private String anamnesis;//既往史
	/**
	 * Stored as a string rather than a boolean, so the caller's text is kept exactly as given.
	 */
	private String allergy;//是否过敏
	
	/**
	 * Leaves every string field null and age and edit at 0.
	 */
	public FriendItem() {

	}

	/**
	 * Sets only the four identity fields; image, sex and the medical notes stay null, and age and
	 * edit stay 0.
	 */
	public FriendItem(String friend_id, String friend_name, String friend_desc,
			String friend_nick) {
		this.friend_id = friend_id;
		this.friend_name = friend_name;
		this.friend_desc = friend_desc;
		this.friend_nick = friend_nick;
	}
	
	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public void setFriend_name(String friend_name) {
		this.friend_name = friend_name;
	}

	public String getFriend_desc() {
		return friend_desc;
	}

	public void setFriend_desc(String friend_desc) {
		this.friend_desc = friend_desc;
	}

	public String getFriend_nick() {
		return friend_nick;
	}

	public void setFriend_nick(String friend_nick) {
		this.friend_nick = friend_nick;
	}

	
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getEdit() {
		return edit;
	}

	public void setEdit(int edit) {
		this.edit = edit;
	}
	
	public String getComplaint() {
		return complaint;
	}

	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}

	public String getCase_history() {
		return case_history;
	}

	public void setCase_history(String case_history) {
		this.case_history = case_history;
	}

	public String getAnamnesis() {
		return anamnesis;
	}

	public void setAnamnesis(String anamnesis) {
		this.anamnesis = anamnesis;
	}

	public String getAllergy() {
		return allergy;
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}
}
