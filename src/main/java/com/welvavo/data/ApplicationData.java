/*
 * Holds the logged-in employee's session values in plain fields with getters and setters. App
 * keeps one instance as appData, so every screen reads and writes the same values.
 * ViewHelper.doLogout sets token and id back to null.
 */
package com.welvavo.data;

/**
 * The logged-in employee's session, as LoginAct and StartAct fill it, and the screen width that
 * AppUtil.getScreenSize records.
 */
public class ApplicationData {

	/**
	 * Set to null by ViewHelper.doLogout, which also nulls id and writes null under the stored
	 * "token" and "id" preferences.
	 */
	private String token;
	private String id;
	private String real_name;
	/**
	 * A Boolean object rather than a boolean, so it stays null until set, and unboxing it then
	 * throws.
	 */
	private Boolean isbind;
	private String tel;
	private String sex;
	private String employee_no;
	private String community_name;
	private String role_name;
	private String dept_name;
	/**
	 * Screen width in pixels, written by AppUtil.getScreenSize; it is 0 until that runs.
	 */
	private int width;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public Boolean getIsbind() {
		return isbind;
	}

	public void setIsbind(Boolean isbind) {
		this.isbind = isbind;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmployee_no() {
		return employee_no;
	}

	public void setEmployee_no(String employee_no) {
		this.employee_no = employee_no;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
