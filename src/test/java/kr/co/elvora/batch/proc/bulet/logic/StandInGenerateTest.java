/*
 * Each test creates a table with table and column comments in the catalog opened by connect for
 * one database kind, registers a program over it with insertProgram, then runs generateInSequence.
 * That helper calls the chosen trigger twice on one ProcessBuletMain: with startChk true it
 * expects ten files, and with startChk false it expects only the mapper in the database's folder.
 * clean runs before each call, and generated reads the output back by program id.
 */
package kr.co.elvora.batch.proc.bulet.logic;

import static kr.co.elvora.batch.proc.bulet.logic.GenerateTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * triggerOracle, triggerMssql 을 main 과 같이 불러 H2 대역(stubs/)의 카탈로그로 소스를 생성한다.
 */
class StandInGenerateTest {

	/**
	 * Lets both tests share one sequence while each passes its own trigger method as a lambda.
	 */
	interface Trigger {
		void run(ProcessBuletMain main, Bulet bulet, boolean startChk) throws Exception;
	}

	@Test
	void oracleCatalogGivesTheSourceAndTheOracleMapper() throws Exception {
		try (Connection conn = connect("oracle")) {
			// Dropping first lets the test rerun on a catalog that still holds the table; the two
			// column comments are what the entity assertions look for.
			execute(conn, "DROP TABLE IF EXISTS TB_GEN_ORA",
					"CREATE TABLE TB_GEN_ORA (COMP_CD VARCHAR2(10) NOT NULL, ORDER_NO VARCHAR2(20) NOT NULL,"
					+ " ITEM_NM VARCHAR2(100), ORDER_AMT NUMBER(15,2), REG_DT DATE, PRIMARY KEY (COMP_CD, ORDER_NO))",
					"COMMENT ON TABLE TB_GEN_ORA IS '주문'",
					"COMMENT ON COLUMN TB_GEN_ORA.COMP_CD IS '회사코드'",
					"COMMENT ON COLUMN TB_GEN_ORA.ORDER_AMT IS '주문금액'");
			// GENORA becomes the class name Genora through toCamelCaseFirstUpperCase.
			insertProgram(conn, "GENORA", "TB_GEN_ORA", "ITEM_NM", "TXTLIKE", null);
		}
		// The trailing strings are Oracle date and DUAL fragments that the mapper-only run must
		// contain.
		generateInSequence("GENORA", "oracle", (main, bulet, startChk) -> main.triggerOracle(bulet, startChk, false),
				"TO_DATE(#{sRegDt} || '000000'", "FROM DUAL) B");
	}

	@Test
	void mssqlCatalogGivesTheSourceAndTheMssqlMapper() throws Exception {
		try (Connection conn = connect("mssql")) {
			execute(conn, "DROP TABLE IF EXISTS TB_GEN_MS",
					"CREATE TABLE TB_GEN_MS (COMP_CD VARCHAR(10) NOT NULL, ORDER_NO VARCHAR(20) NOT NULL,"
					+ " ITEM_NM VARCHAR(100), ORDER_AMT DECIMAL(15,2), REG_DT DATETIME, PRIMARY KEY (COMP_CD, ORDER_NO))",
					"COMMENT ON TABLE TB_GEN_MS IS '주문'",
					"COMMENT ON COLUMN TB_GEN_MS.COMP_CD IS '회사코드'",
					"COMMENT ON COLUMN TB_GEN_MS.ORDER_AMT IS '주문금액'");
			insertProgram(conn, "GENMS", "TB_GEN_MS", "ITEM_NM", "TXTLIKE", null);
		}
		generateInSequence("GENMS", "mssql", (main, bulet, startChk) -> main.triggerMssql(bulet, startChk, false),
				"CONVERT(DATETIME, #{sRegDt} + ' 00:00:00')", "GETDATE()");
	}

	/** 처음 호출은 열 개 파일을, 다음 호출은 데이터베이스 폴더의 맵퍼만 그 방언으로 쓴다. */
	private void generateInSequence(String progrmId, String db, Trigger trigger, String... dialect) throws Exception {
		clean(progrmId);
		ProcessBuletMain main = new ProcessBuletMain();

		// The first call passes startChk true, so the full set of files is expected.
		trigger.run(main, request(progrmId, "type05", false), true);

		Map<String, String> files = generated(progrmId);
		// The key set is the failure message, so a wrong count shows which files came out.
		assertEquals(10, files.size(), files.keySet().toString());
		String className = Util.toCamelCaseFirstUpperCase(progrmId);
		String entity = file(files, "/entity/" + className + ".java");
		assertTrue(entity.contains("/* 회사코드 */") && entity.contains("/* 주문금액 */") && entity.contains("private String itemNm;"), entity);
		assertTrue(file(files, "/web/validator/" + className + ".xml").contains("<field property=\"orderNo\" depends=\"required\">"));
		assertTrue(file(files, ".jsp").contains("name=\"compCd\""));

		clean(progrmId);
		// The same main is reused with startChk false.
		trigger.run(main, request(progrmId, "type05", false), false);

		files = generated(progrmId);
		assertEquals(1, files.size(), files.keySet().toString());
		String mapper = file(files, "/service/mapper/" + db + "/" + className + "Sqlmap.xml");
		// The FROM TB_GEN_ prefix matches both tables; the two conditions match the primary key
		// columns.
		assertTrue(mapper.contains("FROM TB_GEN_") && mapper.contains("COMP_CD = #{compCd}") && mapper.contains("ORDER_NO = #{orderNo}"), mapper);
		for (String part : dialect) assertTrue(mapper.contains(part), part + "\n" + mapper);
	}
}
