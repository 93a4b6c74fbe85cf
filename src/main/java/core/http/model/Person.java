/*
 * Person details (name, email, phone and address), each stored as a raw object and returned as a
 * String through SignUtil.toStr.
 */
package core.http.model;

import core.http.util.SignUtil;

/**
  * 用户信息详情
  */
public class Person {
	/**
	 * Public fields allow direct access that skips the String conversion of the getters.
	 */
	public Object name;
	public Object email;
	public Object phone;
	public Object address;

	public String getName() {
		return SignUtil.toStr(name);
	}

	public void setName(Object name) {
		this.name = name;
	}

	public String getEmail() {
		return SignUtil.toStr(email);
	}

	public void setEmail(Object email) {
		this.email = email;
	}

	public String getPhone() {
		return SignUtil.toStr(phone);
	}

	public void setPhone(Object phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return SignUtil.toStr(address);
	}

	public void setAddress(Object address) {
		this.address = address;
	}

}
