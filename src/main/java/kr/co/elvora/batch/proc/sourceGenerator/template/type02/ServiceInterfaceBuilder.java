/*
 * Generates the Java source of the service interface that the generated service implementation
 * declares it implements. The package, the interface name and the five method names are built from
 * the program id the same way ServiceImplBuilder builds them, so the generated @Override methods
 * compile only while both builders agree. Only the menu name and the current date vary the Javadoc
 * text. Output accumulates in the buffer field, so one instance yields one source.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ServiceInterfaceBuilder {
	private StringBuffer buffer = new StringBuffer();

	public String makeSource(Bulet bulet, Dao dao) {

		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		String s_TableName = Util.toFirstUpperCase(programId);
		// Drops every occurrence of 관리 from the menu name for the per-method Javadoc, while the
		// class Javadoc appends it to the full name.
		String s_menuName = menuName.replace("관리", "");

		// Must equal the package that ServiceImplBuilder imports the service interface from:
		// kr.co.elvora.api.<package>.<subPackage>.<program>.service.
		buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId
				+ ".service;\n");
		buffer.append("\n");
		buffer.append("import java.util.List;\n");
		buffer.append("\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.exception.Exceptions;\n");
		buffer.append("import net.sf.json.JSONObject;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * " + menuName + "관리에 관한 서비스 인터페이스 클래스\n");
		buffer.append(" *\n");
		buffer.append(" * @author 샘플소프트\n");
		buffer.append(" * @since " + currentDate + "\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == 개정이력(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        수정일                       수정자                수정내용\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     " + currentDate + "          샘플소프트              최초 생성\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("\n");
		// The interface name <Program>Service is the name the generated implementation declares in
		// its implements clause and uses as its @Service bean name.
		buffer.append("public interface "+Util.toFirstUpperCase(programId)+"Service {\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 목록을 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		// Each signature here must match one @Override method emitted by ServiceImplBuilder.
		// Renaming a method, adding one or changing parameters in one builder without the other
		// breaks compilation of the generated pair.
		buffer.append("     public JSONObject search" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 조회 목록을 엑셀용으로 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public List<EgovMapForNull> search" + s_TableName + "ForExcel(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 상세내용을 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public JSONObject find" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 정보를 저장한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public JSONObject save" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * " + s_menuName + " 정보를 삭제한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public JSONObject remove" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append(" }\n");
		return buffer.toString();
	}
}
