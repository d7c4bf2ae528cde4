/*
 * Runs PropertiesInfo.main and checks that the shared instance then returns the expected values
 * for two keys.
 */
package kr.co.elvora.batch.share;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PropertiesInfoTest {

	// 설정파일을 읽는다 : 설정의 키를 다른 모든 작업이 읽는다.
	@Test
	void mainLoadsTheConfiguration() {
		PropertiesInfo.main(new String[0]);
		assertEquals("/kr/co/elvora/batch/config/log4j.properties", PropertiesInfo.getInstance().getProperty("Globals.log4j_cfg_path"));
		assertEquals("mysql", PropertiesInfo.getInstance().getProperty("Globals.xmlBasePath.mysql"));
	}
}
