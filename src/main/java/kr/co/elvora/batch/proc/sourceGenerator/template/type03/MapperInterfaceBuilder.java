/*
 * Builds the Java source of a mapper interface for one generated program and returns it as a
 * string. makeSource takes the package, sub-package, program id and menu name from the Bulet
 * record and derives the package path and type names from them. It then appends, in order, the
 * package line, the imports, a class Javadoc stamped with today's date and seven method
 * declarations. The method names it writes are the ones that the service source from
 * ServiceImplBuilder calls, so the two builders must change together.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperInterfaceBuilder {

	/**
	 * Holds the generated text for the whole makeSource call and is never cleared. A second call
	 * on the same instance returns the first interface followed by the second, so one builder
	 * serves one file.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	public String makeSource(Bulet bulet, Dao dao) {

		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		// The generation date, as year.month.day, goes into both the @since tag and the first
		// revision row.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		
		String s_TableName = Util.toFirstUpperCase(programId);
		// Removes every occurrence of 관리 from the menu name for the method comments, so 공지사항관리
		// becomes 공지사항, while the class comment keeps the full name.
		String s_menuName = menuName.replace("관리", "");
		
		// The path ends in service.mapper, and ServiceImplBuilder imports the mapper from the same
		// path, built from the same three values.
		buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".service.mapper;\n");
		buffer.append("\n");		
		buffer.append("import java.util.List;\n");
		buffer.append("\n");		
		buffer.append("import egovframework.rte.psl.dataaccess.mapper.Mapper;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");		
		buffer.append("\n");		
		buffer.append("/**\n");
		buffer.append(" * " + menuName + "관리에 관한 매퍼 클래스\n");
		buffer.append(" *\n");
		buffer.append(" * @author 예시소프트\n");
		buffer.append(" * @since " + currentDate + "\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == 개정이력(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        수정일                       수정자                수정내용\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     " + currentDate + "          예시소프트              최초 생성\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("\n");
		// The bean name equals the interface name, and the generated service injects the mapper by
		// that exact string through @Resource, so the two must stay identical.
		buffer.append("@Mapper(\"" + Util.toFirstUpperCase(programId) + "Mapper\")\n");
		buffer.append("public interface " + Util.toFirstUpperCase(programId) + "Mapper {\n");
		
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 페이징 토탈 카운트를 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		// Every method takes the request parameter map. The generated service calls all of them
		// except select...ListAllInPage.
		buffer.append("      public int select" + s_TableName + "TotalRecordCount(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 해당가 데이터의 몇번째 페이지인지 구하기\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		buffer.append("      public int select" + s_TableName + "ListAllInPage(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 페이징 목록을 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		buffer.append("      public List<EgovMapForNull> select" + s_TableName + "ListPaging(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 목록을 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		buffer.append("      public List<EgovMapForNull> select" + s_TableName + "List(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * " + s_menuName + " 상세내용을 조회한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       * @return\n");
		buffer.append("       */\n");
		buffer.append("      public EgovMapForNull select" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * " + s_menuName + " 정보를 등록한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       */\n");
		buffer.append("      public void save" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * " + s_menuName + " 정보를 삭제한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       */\n");
		buffer.append("      public void delete" + s_TableName + "(EgovMapForNull paramMap);\n");

		buffer.append("}\n");

		return buffer.toString();
	}

}
