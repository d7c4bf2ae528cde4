package kr.co.elvora.batch.share;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilTest {

	// 생성되는 모든 패키지, 폴더, 클래스, 필드, 파일 이름이 이 규칙을 따른다.
	@Test
	void namesBecomeCamelCase() {
		assertEquals("tbUserInfo", Util.toCamelCase("TB_USER_INFO"));
		assertEquals("mhshrb000", Util.toCamelCase("MHSHRB000"));
		assertEquals("sortOrdr2", Util.toCamelCase("SORT_ORDR2"));
		assertEquals("TbUserInfo", Util.toCamelCaseFirstUpperCase("TB_USER_INFO"));
		assertEquals("TbUserInfo", Util.toFirstUpperCase("tbUserInfo"));
		assertEquals("", Util.nvlStr(null));
	}
}
