/*
 * Shared helpers for the generation tests. They open JDBC connections from the configuration, seed
 * program definitions with their search conditions, and build minimal requests. They also find,
 * read or delete the files generated for a program under the configured java, jsp and js base
 * paths. Every program is filed under package TST and sub-package GEN, which folders turns into
 * the tst/gen path segments.
 */
package kr.co.elvora.batch.proc.bulet.logic;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

/**
 * 생성 테스트 공통 : 데이터베이스 준비, 요청 생성, 생성된 파일 읽기, 에러 리포트 수집.
 */
class GenerateTestSupport {

	static final String PACKAGE = "TST";
	static final String SUB_PACKAGE = "GEN";

	private static final PropertiesInfo properties = PropertiesInfo.getInstance();

	/** 설정(Globals.jdbc.<db>.*)의 데이터베이스에 접속한다. */
	static Connection connect(String db) throws SQLException {
		return DriverManager.getConnection(properties.getProperty("Globals.jdbc." + db + ".url"),
				properties.getProperty("Globals.jdbc." + db + ".username"),
				properties.getProperty("Globals.jdbc." + db + ".password"));
	}

	/**
	 * Statements run in the given order on one Statement; the first one that fails throws, and the
	 * rest are skipped.
	 */
	static void execute(Connection conn, String... sqls) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			for (String sql : sqls) stmt.execute(sql);
		}
	}

	/** 프로그램 정의와 검색조건(컬럼, 유형, 공통코드 순)을 새로 넣는다. */
	static void insertProgram(Connection conn, String progrmId, String tableName, String... conds) throws SQLException {
		// Existing condition and program rows for the id are removed first, so prepare can run
		// repeatedly without duplicates.
		update(conn, "DELETE FROM BULET_PROGRM_CND WHERE PROGRM_ID = ?", progrmId);
		update(conn, "DELETE FROM BULET_PROGRM WHERE PROGRM_ID = ?", progrmId);
		update(conn, "INSERT INTO BULET_PROGRM (PROGRM_ID, PCKAGE_NM, SUB_PACKAGE_ID, MENU_NM, REL_TABLE_NAME) VALUES (?, ?, ?, ?, ?)",
				progrmId, PACKAGE, SUB_PACKAGE, "테스트관리", tableName);
		// conds is read in triples of column, type and common code. Nine values give three rows
		// with SORT_ORDR 1, 2 and 3, and a length that is not a multiple of three throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < conds.length; i += 3) {
			update(conn, "INSERT INTO BULET_PROGRM_CND (PROGRM_ID, COLUMN_NAME, CND_TY, CMMN_CODE, SORT_ORDR) VALUES (?, ?, ?, ?, ?)",
					progrmId, conds[i], conds[i + 1], conds[i + 2], i / 3 + 1);
		}
	}

	private static void update(Connection conn, String sql, Object... params) throws SQLException {
		try (PreparedStatement stmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) stmt.setObject(i + 1, params[i]);
			stmt.executeUpdate();
		}
	}

	/**
	 * Only progrmId, genType and overWrite are set; every other field keeps its default, so
	 * multiDeleteGubun is false and startChk is true.
	 */
	static Bulet request(String progrmId, String genType, boolean overWrite) {
		Bulet bulet = Bulet.getInstance();
		bulet.setProgrmId(progrmId);
		bulet.setGenType(genType);
		bulet.setOverWrite(overWrite);
		return bulet;
	}

	/** 프로그램의 java, jsp, js 폴더 */
	static List<Path> folders(String progrmId) {
		List<Path> folders = new ArrayList<>();
		for (String key : new String[] {"Globals.javaBasePath", "Globals.jspBasePath", "Globals.jsBasePath"}) {
			// For GENMY05, each folder is the base path followed by tst/gen/genmy05.
			folders.add(Paths.get(properties.getProperty(key), Util.toCamelCase(PACKAGE), Util.toCamelCase(SUB_PACKAGE), Util.toCamelCase(progrmId)));
		}
		return folders;
	}

	static void clean(String progrmId) throws IOException {
		for (Path folder : folders(progrmId)) {
			if (!Files.exists(folder)) continue;
			try (Stream<Path> paths = Files.walk(folder)) {
				// Reverse path order puts every child before its parent, so each directory is
				// already empty when it is deleted; the program folder itself goes last.
				for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) Files.delete(path);
			}
		}
	}

	/** 생성된 파일 : 경로('/' 구분) -> 내용 */
	static Map<String, String> generated(String progrmId) throws IOException {
		Map<String, String> files = new TreeMap<>();
		for (Path folder : folders(progrmId)) {
			if (!Files.exists(folder)) continue;
			try (Stream<Path> paths = Files.walk(folder)) {
				for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
					// Backslashes are turned into slashes so that suffix checks written with '/'
					// also match on Windows.
					files.put(path.toString().replace('\\', '/'), new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
				}
			}
		}
		return files;
	}

	/** 경로가 suffix 로 끝나는 생성 파일의 내용 */
	static String file(Map<String, String> files, String suffix) {
		// Paths are searched in the TreeMap's sorted order and the first match wins; if nothing
		// matches, the test fails with the list of paths.
		return files.entrySet().stream().filter(e -> e.getKey().endsWith(suffix)).map(Map.Entry::getValue).findFirst()
				.orElseThrow(() -> new AssertionError(suffix + " not in " + files.keySet()));
	}

	static int count(String text, String part) {
		// The -1 limit keeps trailing empty pieces, so count("a package b package ", "package ")
		// splits into three pieces and returns 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** exception 이 남기는 에러 리포트를 모은다. */
	static List<String> collectErrorReports() {
		List<String> reports = new ArrayList<>();
		// Each call adds one more appender that is never removed, and the returned list keeps
		// filling as messages are logged afterwards.
		Logger.getLogger(exception.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				reports.add(String.valueOf(event.getMessage()));
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		});
		return reports;
	}
}
