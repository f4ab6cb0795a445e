/*
 * Holds the encrypted password and encrypted random that SipBox.getValue reads; the
 * package-private setters keep outside callers from changing them.
 */
package cfca.mobile.sip;

public class SipResult {

	
	String encryptRandomNum; // 密码随机数密文
	String encryptPassword; // 密码密文

	public String getEncryptRandomNum() {
		return this.encryptRandomNum;
	}

	final void setEncryptRandomNum(String rand) {
		this.encryptRandomNum = rand;
	}

	public String getEncryptPassword() {
		return this.encryptPassword;
	}

	final void setEncryptPassword(String passwd) {
		this.encryptPassword = passwd;
	}


}
