/*
 * Encodes text as Base64 and then swaps lowercase letters through a fixed substitution table.
 * Decoding strips inserted characters, reverses the substitution and decodes the Base64. mEncrypt
 * and mDecrypt are exact inverses of each other letter by letter, so a change to one table must be
 * mirrored in the other. JieMi restores '+' from '#' before anything else. Failures in either
 * direction are caught and turned into an empty string.
 */
package com.cn.pelvavia.zhjtong.util;

/**
 * 加解密工具
 */
public class CodeTool {
	private static final String tag = "CodeTool";

	/**
	 * Base64 comes first and substitution second; JieMi undoes these steps in the opposite order.
	 */
	public static String JiaMi(String str) {
		String base64 = Base64.encode(str);
		return mEncrypt(base64);
	}

	/**
	 * 解密
	 * 
	 * @param str 密文，'#' 代替 '+'
	 * @param randomNum 第5位为插入位置，第8位为插入的字符数
	 */
	public static String JieMi(String str, String randomNum) {

		// This is a one-character swap, so the length of str and the cut positions below are
		// unchanged.
		str = str.replace('#', '+');

		if (null == str || "".equals(str)) {
			return "";
		} else {
			try {
				// The character at index 4 of randomNum is the start of the inserted run and the
				// one at index 7 is its length. For example, randomNum "12345678" gives weishu 5
				// and num 8, so str keeps characters 0–4 and everything from index 13 on.
				int weishu = Integer.parseInt(randomNum.substring(1 + 3, 2 + 3));
				int num = Integer.parseInt(randomNum.substring(4 + 3, 5 + 3));

				String strCut = str.substring(0, weishu)
						+ str.substring(weishu + num, str.length());

				String decrypt = mDecrypt(strCut);

				String returnStr = Base64.decode(decrypt);
				return returnStr;

			} catch (Exception e) {
				e.printStackTrace();
				MLog.i(tag, "解密时出错");
				return "";
			}
		}
	}

	/**
	 * 加密
	 */
	private static String mEncrypt(String pwd) {
		if (pwd.equals("") || null == pwd) {
			return "";
		} else {
			try {
				char[] c = pwd.toCharArray();
				for (int i = 0; i < c.length; i++) {
					// Only lowercase a–z are remapped, and 'f' and 'o' map to themselves.
					// Uppercase letters, digits and the Base64 symbols '+', '/' and '=' pass
					// through unchanged.
					switch (c[i]) {
					case 'a':
						c[i] = 'n';
						break;
					case 'b':
						c[i] = 'l';
						break;
					case 'c':
						c[i] = 'm';
						break;
					case 'd':
						c[i] = 'g';
						break;
					case 'e':
						c[i] = 'h';
						break;
					case 'f':
						c[i] = 'f';
						break;
					case 'g':
						c[i] = 'e';
						break;
					case 'h':
						c[i] = 'b';
						break;
					case 'i':
						c[i] = 'a';
						break;
					case 'j':
						c[i] = 'c';
						break;
					case 'k':
						c[i] = 'd';
						break;
					case 'l':
						c[i] = 'i';
						break;
					case 'm':
						c[i] = 'k';
						break;
					case 'n':
						c[i] = 'j';
						break;
					case 'o':
						c[i] = 'o';
						break;
					case 'p':
						c[i] = 's';
						break;
					case 'q':
						c[i] = 'r';
						break;
					case 'r':
						c[i] = 'q';
						break;
					case 's':
						c[i] = 'p';
						break;
					case 't':
						c[i] = 'w';
						break;
					case 'u':
						c[i] = 'v';
						break;
					case 'v':
						c[i] = 't';
						break;
					case 'w':
						c[i] = 'u';
						break;
					case 'x':
						c[i] = 'y';
						break;
					case 'y':
						c[i] = 'z';
						break;
					case 'z':
						c[i] = 'x';
						break;
					}
				}
				return new String(c);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * 解密
	 */
	private static String mDecrypt(String pwd) {
		if (pwd.equals("") || null == pwd) {
			return "";
		} else {
			try {
				char[] c = pwd.toCharArray();
				for (int i = 0; i < c.length; i++) {
					// Each case here is the inverse of the matching mEncrypt case; for example,
					// mEncrypt sends 'a' to 'n' and this sends 'n' back to 'a'.
					switch (c[i]) {
					case 'a':
						c[i] = 'i';
						break;
					case 'b':
						c[i] = 'h';
						break;
					case 'c':
						c[i] = 'j';
						break;
					case 'd':
						c[i] = 'k';
						break;
					case 'e':
						c[i] = 'g';
						break;
					case 'f':
						c[i] = 'f';
						break;
					case 'g':
						c[i] = 'd';
						break;
					case 'h':
						c[i] = 'e';
						break;
					case 'i':
						c[i] = 'l';
						break;
					case 'j':
						c[i] = 'n';
						break;
					case 'k':
						c[i] = 'm';
						break;
					case 'l':
						c[i] = 'b';
						break;
					case 'm':
						c[i] = 'c';
						break;
					case 'n':
						c[i] = 'a';
						break;
					case 'o':
						c[i] = 'o';
						break;
					case 'p':
						c[i] = 's';
						break;
					case 'q':
						c[i] = 'r';
						break;
					case 'r':
						c[i] = 'q';
						break;
					case 's':
						c[i] = 'p';
						break;
					case 't':
						c[i] = 'v';
						break;
					case 'u':
						c[i] = 'w';
						break;
					case 'v':
						c[i] = 'u';
						break;
					case 'w':
						c[i] = 't';
						break;
					case 'x':
						c[i] = 'z';
						break;
					case 'y':
						c[i] = 'x';
						break;
					case 'z':
						c[i] = 'y';
						break;
					}
				}
				return new String(c);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}

}
