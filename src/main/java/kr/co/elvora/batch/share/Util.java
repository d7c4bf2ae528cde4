package kr.co.elvora.batch.share;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * 소스제너레이터 공통 문자열 유틸.
 */
public class Util {

	/**
	 * null 이면 빈 문자열을 돌려준다.
	 */
	public static String nvlStr(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 데이터베이스 이름을 카멜 표기로 바꾼다. 밑줄 뒤의 글자만 대문자가 되고 나머지는 소문자가 된다.
	 * Ex) TB_USER_INFO -> tbUserInfo, MHSHRB000 -> mhshrb000
	 */
	public static String toCamelCase(String str) {
		StringBuilder result = new StringBuilder();
		boolean nextUpper = false;
		for (char ch : nvlStr(str).toLowerCase().toCharArray()) {
			if (ch == '_') {
				nextUpper = result.length() > 0;
			} else {
				result.append(nextUpper ? Character.toUpperCase(ch) : ch);
				nextUpper = false;
			}
		}
		return result.toString();
	}

	/**
	 * 카멜 표기로 바꾼 뒤 첫 글자를 대문자로 바꾼다. Ex) TB_USER_INFO -> TbUserInfo
	 */
	public static String toCamelCaseFirstUpperCase(String str) {
		return toFirstUpperCase(toCamelCase(str));
	}

	/**
	 * 첫 글자만 대문자로 바꾼다. Ex) tbUserInfo -> TbUserInfo
	 */
	public static String toFirstUpperCase(String str) {
		String value = nvlStr(str);
		if (value.isEmpty()) return value;
		return Character.toUpperCase(value.charAt(0)) + value.substring(1);
	}

	/**
	 * 일시를 주어진 형식의 문자열로 바꾼다. Ex) yyyy.MM.dd -> 2021.04.12
	 */
	public static String dateTimeToString(Timestamp timestamp, String pattern) {
		return new SimpleDateFormat(pattern).format(timestamp);
	}
}
