/*
 * Drives ProcessBuletMain.triggerMysql against a MariaDB catalog that prepare creates, then checks
 * the files written to disk for each generation type. prepare builds an order table with a
 * composite key, a goods table, a mapping table and a keyless log table. It then seeds one program
 * per type and table, plus separate programs for the single-purpose tests. Most tests first clean
 * the program's folders or go through generate, because a run without overWrite keeps files that
 * already exist.
 */
package kr.co.elvora.batch.proc.bulet.logic;

import static kr.co.elvora.batch.proc.bulet.logic.GenerateTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import kr.co.elvora.batch.proc.bulet.entity.Bulet;

/**
 * triggerMysql 을 main 과 같이 불러 MariaDB 의 카탈로그로 소스를 생성한다.
 * README 대로 MariaDB 에 bulet 데이터베이스와 스키마가 준비되어 있어야 한다.
 */
class MysqlGenerateTest {

	@BeforeAll
	static void prepare() throws Exception {
		try (Connection conn = connect("mysql")) {
			// Tables are dropped before being recreated so that each run starts from the same
			// catalog. The COMP_CD and ORDER_NO primary key gives the order table two key columns,
			// which the mapper checks look for.
			execute(conn, "DROP TABLE IF EXISTS TB_GEN_ORDER", "DROP TABLE IF EXISTS TB_GEN_GOODS",
					"DROP TABLE IF EXISTS TB_GEN_MAP", "DROP TABLE IF EXISTS TB_GEN_LOG",
					"CREATE TABLE TB_GEN_ORDER ("
					+ " COMP_CD VARCHAR(10) NOT NULL COMMENT '회사코드',"
					+ " ORDER_NO VARCHAR(20) NOT NULL COMMENT '주문번호',"
					+ " ITEM_NM VARCHAR(100) COMMENT '품목명',"
					+ " ITEM_DESC VARCHAR(200) COMMENT '품목설명',"
					+ " ORDER_DTL VARCHAR(200) COMMENT '주문상세',"
					+ " ORDER_DE VARCHAR(8) COMMENT '주문일자',"
					+ " USE_AT CHAR(1) COMMENT '사용여부',"
					+ " ORDER_AMT DECIMAL(15,2) COMMENT '주문금액',"
					+ " REG_DT DATETIME COMMENT '등록일시',"
					+ " PRIMARY KEY (COMP_CD, ORDER_NO)) COMMENT='주문'",
					"CREATE TABLE TB_GEN_GOODS ("
					+ " GOODS_CD VARCHAR(10) NOT NULL COMMENT '상품코드',"
					+ " GOODS_NM VARCHAR(100) COMMENT '상품명',"
					+ " PRIMARY KEY (GOODS_CD)) COMMENT='상품'",
					// 키 컬럼뿐인 매핑 테이블과 키가 없는 테이블
					"CREATE TABLE TB_GEN_MAP (COMP_CD VARCHAR(10) NOT NULL, GOODS_CD VARCHAR(10) NOT NULL,"
					+ " REG_DT DATETIME, REG_ID VARCHAR(20), PRIMARY KEY (COMP_CD, GOODS_CD))",
					"CREATE TABLE TB_GEN_LOG (LOG_MSG VARCHAR(200), REG_DT DATETIME)");
			// Creates GENMY01 to GENMY06 on the order table, GENMAP01 to GENMAP06 on the mapping
			// table and GENLOG01 to GENLOG06 on the log table, one of each per type number.
			for (int type = 1; type <= 6; type++) {
				// 공통코드가 없는 COMBO 조건 (ORDER_NO) 도 둔다.
				insertProgram(conn, "GENMY0" + type, "TB_GEN_ORDER", "ITEM_NM", "TXTLIKE", null, "COMP_CD", "COMBO", "COMP", "ORDER_NO", "COMBO", null);
				insertProgram(conn, "GENMAP0" + type, "TB_GEN_MAP", "GOODS_CD", "TXT", null);
				insertProgram(conn, "GENLOG0" + type, "TB_GEN_LOG", "LOG_MSG", "TXT", null);
			}
			insertProgram(conn, "MHSHRB000", "TB_GEN_ORDER", "ITEM_NM", "TXTLIKE", null);
			insertProgram(conn, "GENMYSEQ", "TB_GEN_ORDER", "ITEM_NM", "TXTLIKE", null);
			insertProgram(conn, "GENMYOVR", "TB_GEN_ORDER", "ITEM_NM", "TXTLIKE", null);
			insertProgram(conn, "GENMYGDS", "TB_GEN_GOODS", "GOODS_NM", "TXT", null);
			// 유형이 없는 검색조건 : 맵퍼 생성이 실패한다.
			insertProgram(conn, "GENMYERR", "TB_GEN_ORDER", "ITEM_NM", null, null);
		}
	}

	// main 은 MHSHRB000 을 type05 로 생성하고 0 으로 끝난다.
	@Test
	void mainWritesItsProgramAndExitsZero() throws Exception {
		// The main program runs in a separate JVM with the same classpath, so that its exit code
		// can be checked.
		clean("MHSHRB000");
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), ProcessBuletMain.class.getName()).inheritIO().start();

		assertEquals(0, process.waitFor());
		assertEquals(10, generated("MHSHRB000").size());
	}

	@ParameterizedTest
	@ValueSource(strings = {"type01", "type02", "type03", "type04", "type05", "type06"})
	void writesTheTenFilesFromTheCatalog(String genType) throws Exception {
		// charAt(5) is the type digit, so type03 selects GENMY03.
		String progrmId = "GENMY0" + genType.charAt(5);
		clean(progrmId);

		// true as the second argument gives the full set of files; the later-calls test passes
		// false and gets only the mapper.
		new ProcessBuletMain().triggerMysql(request(progrmId, genType, false), true, false);

		Map<String, String> files = generated(progrmId);
		assertEquals(10, files.size(), files.keySet().toString());
		String entity = file(files, "/entity/Genmy0" + genType.charAt(5) + ".java");
		assertTrue(entity.contains("public class Genmy0" + genType.charAt(5) + " "), entity);
		// type04 는 카탈로그를 읽지 않는 빈 화면 틀이다.
		if (genType.equals("type04")) return;
		assertTrue(entity.contains("itemNm") && entity.contains("orderAmt") && entity.contains("orderNo"), entity);
		String mapper = file(files, "Sqlmap.xml");
		// The composite key of TB_GEN_ORDER must appear as two key conditions with camel-cased
		// parameters.
		assertTrue(mapper.contains("TB_GEN_ORDER") && mapper.contains("COMP_CD = #{compCd}") && mapper.contains("ORDER_NO = #{orderNo}"), mapper);
		assertTrue(file(files, ".jsp").contains("name=\"compCd\""));
		// Without multiDeleteGubun, the script must not reference the 'chk' check-box column.
		assertFalse(file(files, ".js").contains("'chk'"));
	}

	// 날짜 변환은 _DE, _DT 로 끝나는 컬럼만 : ITEM_DESC, ORDER_DTL 은 그대로 읽고 쓰며, ORDER_DE 는 MySQL 수정 저장에도 들어간다.
	@ParameterizedTest
	@ValueSource(strings = {"type01", "type02", "type03", "type05"})
	void onlyDateColumnsAreConverted(String genType) throws Exception {
		// generate cleans first and writes with overWrite, so the mapper reflects this run only.
		String mapper = file(generate("GENMY0" + genType.charAt(5), genType), "Sqlmap.xml");

		assertFalse(mapper.contains("(ITEM_DESC)") || mapper.contains("(ORDER_DTL") || mapper.contains("REPLACE(#{itemDesc}"), mapper);
		assertTrue(mapper.contains("FNC_DATESTR(ORDER_DE) AS ORDER_DE"), mapper);
		if (genType.equals("type05")) assertTrue(mapper.contains("ORDER_DE= REPLACE(#{orderDe},'-','')"), mapper);
	}

	// 키 컬럼뿐인 테이블의 수정 SET, 키가 없는 테이블의 삭제 서비스
	@ParameterizedTest
	@ValueSource(strings = {"type01", "type02", "type03"})
	void keyOnlyAndKeylessTablesGiveValidSource(String genType) throws Exception {
		String mapper = file(generate("GENMAP0" + genType.charAt(5), genType), "Sqlmap.xml");
		// A SET followed, after optional whitespace, directly by a comma would mean the update's
		// assignment list starts empty.
		assertFalse(Pattern.compile("SET\\s*,").matcher(mapper).find(), mapper);

		String impl = file(generate("GENLOG0" + genType.charAt(5), genType), "ServiceImpl.java");
		assertTrue(impl.contains("int arrLength = 0;"), impl);
	}

	// type01 JS : 공통코드가 없는 COMBO 조건은 콤보를 만들지도 읽지도 않고, 사용여부는 저장한 Y 로 체크된다.
	@Test
	void type01ScriptReadsOnlyDeclaredCombos() throws Exception {
		String js = file(generate("GENMY01", "type01"), ".js");

		// Every combo whose selected value is read must also be declared.
		Matcher combo = Pattern.compile("dhxCombo(\\w+)\\.getSelectedValue").matcher(js);
		while (combo.find()) assertTrue(js.contains("var dhxCombo" + combo.group(1) + ";"), combo.group());
		assertTrue(js.contains("var dhxComboCompCd;") && !js.contains("dhxComboOrderNo"), js);
		assertTrue(js.contains("data.useAt == 'Y'"), js);
	}

	// type03 : 건수 조회는 정렬을 안쪽 조회에 두고, 서비스는 요청마다 자기 페이지 정보와 행 번호를 쓴다.
	@Test
	void type03CountsWithoutOrderAndPagesPerRequest() throws Exception {
		Map<String, String> files = generate("GENMY03", "type03");

		String mapper = file(files, "Sqlmap.xml");
		// Cuts the text from the count statement's id to the next statement's id, so the checks
		// apply only to the count query.
		String count = mapper.substring(mapper.indexOf("TotalRecordCount\""), mapper.indexOf("ListAllInPage\""));
		assertTrue(count.contains("FROM (SELECT * FROM TB_GEN_ORDER") && count.contains("<include refid=\"searchCondition\" />\n        )"), count);
		String impl = file(files, "ServiceImpl.java");
		assertFalse(impl.contains("private PaginationInfo") || impl.contains("private int listRowNumber"), impl);
	}

	// type04 : 저장 후 다시 조회한다.
	@Test
	void type04SaveCallbackSearchesAgain() throws Exception {
		String js = file(generate("GENMY04", "type04"), ".js");

		// Everything from the callback's declaration to the end of the script is checked, so
		// functions that come after it are included too.
		String callback = js.substring(js.indexOf("var fn_CallbackSaveGenmy04"));
		assertTrue(callback.contains("fn_SearchGenmy04();") && !callback.contains("(key)"), callback);
	}

	// type05, type06 JS : 안쪽 결과 코드가 성공일 때만 저장 성공이고, Enter 키 처리는 제 폼 안의 항목에만 붙는다.
	@ParameterizedTest
	@ValueSource(strings = {"type05", "type06"})
	void saveResultAndEnterKeyStayWithTheirForm(String genType) throws Exception {
		String js = file(generate("GENMY0" + genType.charAt(5), genType), ".js");

		assertTrue(js.contains("dataSource.code == \"000\" || dataSource.data.code === \"000\""), js);
		assertFalse(js.contains(" input, select, button, textarea'"), js);
		// The Enter-key selector must be scoped to the program's own search form, for example
		// #searchFormGenmy05 input.
		assertTrue(js.contains("$('#searchFormGenmy0" + genType.charAt(5) + " input, #searchFormGenmy0" + genType.charAt(5) + " select"), js);
	}

	// 다중삭제 : 그리드에 체크박스 컬럼을 두고, 삭제는 체크한 행을 지운다.
	@ParameterizedTest
	@ValueSource(strings = {"type05", "type06"})
	void multiDeleteAddsTheCheckBoxColumn(String genType) throws Exception {
		String progrmId = "GENMY0" + genType.charAt(5);
		// overWrite is true because earlier tests may already have written this program's script
		// without the check-box column.
		Bulet bulet = request(progrmId, genType, true);
		bulet.setMultiDeleteGubun(true);

		new ProcessBuletMain().triggerMysql(bulet, true, false);

		String js = file(generated(progrmId), ".js");
		assertTrue(js.contains("id=\"checkAllGenmy0" + genType.charAt(5) + "\"") && js.contains("gf_GetCheckedGridRowIdArr(dhxGridGenmy0" + genType.charAt(5) + ", 'chk')"), js);
	}

	@Test
	void laterCallsWriteOnlyTheMapperIntoTheMysqlFolder() throws Exception {
		clean("GENMYSEQ");
		ProcessBuletMain main = new ProcessBuletMain();

		main.triggerMysql(request("GENMYSEQ", "type05", false), true, false);
		assertEquals(10, generated("GENMYSEQ").size());

		clean("GENMYSEQ");
		// The first call wrote all ten files; after cleaning, a call with false writes only the
		// MySQL mapper.
		main.triggerMysql(request("GENMYSEQ", "type05", false), false, false);

		Map<String, String> files = generated("GENMYSEQ");
		assertEquals(1, files.size(), files.keySet().toString());
		String path = files.keySet().iterator().next();
		assertTrue(path.endsWith("/service/mapper/mysql/GenmyseqSqlmap.xml"), path);
		// The MySQL mapper builds the TXTLIKE condition with CONCAT.
		assertTrue(files.get(path).contains("LIKE CONCAT('%', #{itemNm} , '%')"));
	}

	@Test
	void anExistingFileIsKeptUnlessOverWrite() throws Exception {
		clean("GENMYOVR");
		ProcessBuletMain main = new ProcessBuletMain();
		main.triggerMysql(request("GENMYOVR", "type05", false), true, false);
		Path entity = Paths.get(generated("GENMYOVR").keySet().stream().filter(p -> p.endsWith("/entity/Genmyovr.java")).findFirst().get());
		// Replaces the entity's content so that the next runs show whether the file was rewritten.
		Files.write(entity, "kept".getBytes(StandardCharsets.UTF_8));

		// Without overWrite the existing file stays; with overWrite the entity is written again.
		main.triggerMysql(request("GENMYOVR", "type05", false), true, false);
		assertEquals("kept", new String(Files.readAllBytes(entity), StandardCharsets.UTF_8));

		main.triggerMysql(request("GENMYOVR", "type05", true), true, false);
		assertTrue(new String(Files.readAllBytes(entity), StandardCharsets.UTF_8).contains("class Genmyovr"));
	}

	@Test
	void eachProgramGetsOnlyItsOwnSource() throws Exception {
		clean("GENMYGDS");
		ProcessBuletMain main = new ProcessBuletMain();
		// GENMY05 runs first on the same instance, so any content carried over from the previous
		// program would show up in GENMYGDS's files.
		main.triggerMysql(request("GENMY05", "type05", true), true, false);
		main.triggerMysql(request("GENMYGDS", "type05", true), true, false);

		Map<String, String> files = generated("GENMYGDS");
		for (String suffix : new String[] {"/entity/Genmygds.java", "/web/GenmygdsController.java", "/service/GenmygdsService.java",
				"/service/impl/GenmygdsServiceImpl.java", "/service/mapper/GenmygdsMapper.java"}) {
			String source = file(files, suffix);
			// Exactly one package line per file shows that the source was not appended after
			// another program's source.
			assertEquals(1, count(source, "package "), suffix);
			assertFalse(source.contains("Genmy05") || source.contains("itemNm"), suffix);
		}
		assertTrue(file(files, "/entity/Genmygds.java").contains("goodsNm"));
	}

	@Test
	void aFailedFileIsReportedAndTheRunGoesOn() throws Exception {
		clean("GENMYERR");
		ProcessBuletMain main = new ProcessBuletMain();
		List<String> reports = collectErrorReports();

		// The null condition type makes the mapper step fail with a NullPointerException that is
		// logged as an error report, while the run still writes the other nine files.
		main.triggerMysql(request("GENMYERR", "type05", false), true, false);

		assertTrue(reports.stream().anyMatch(r -> r.contains("error report") && r.contains("NullPointerException")), reports.toString());
		Map<String, String> files = generated("GENMYERR");
		assertEquals(9, files.size(), files.keySet().toString());
		assertFalse(files.keySet().stream().anyMatch(p -> p.endsWith("Sqlmap.xml")));
	}

	/** 프로그램을 덮어쓰기로 새로 생성하고 생성된 파일을 돌려준다. */
	private Map<String, String> generate(String progrmId, String genType) throws Exception {
		// Cleans first and passes overWrite as true, so the returned map holds only this run's
		// files.
		clean(progrmId);
		new ProcessBuletMain().triggerMysql(request(progrmId, genType, true), true, false);
		return generated(progrmId);
	}
}
