/*
 * Generates, as text, the Java source of a service interface declaring the four operations that
 * the class from ServiceImplCommonBuilder overrides: a list search returning JSON, an Excel list
 * search, a single-record find and a save that may throw Exceptions. makeCommonSource derives
 * names from the Bulet record the same way as that builder, so the interface name, package and
 * method names line up with the implementation.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * @description:
 * Service 버퍼 관련 클래스
 */
public class ServiceInterfaceCommonBuilder {
    /**
     * One buffer is shared by every call. Each call clears it with setLength(0), writes into it and
     * returns that same instance.
     */
    private static StringBuffer buffer = new StringBuffer();
    /**
     * Returns the shared static buffer itself, cleared and refilled on each call, so text from a
     * previous call is overwritten.
     */
    public static StringBuffer makeCommonSource(final Bulet bulet, final Dao dao) {
        String s_packageName = Util.toCamelCase(bulet.getPckageNm());	    // 패키지명 (대소문자구분)
        String s_subPackageName = Util.toCamelCase(bulet.getSubPackageId());// 서브패키지명 (대소문자구분)
        String s_projectID = Util.toCamelCase(bulet.getProgrmId());	        // 프로젝트 ID
        String s_tableName = Util.nvlStr(bulet.getRelTableName());          // TABLE 명
        String s_menuName = Util.nvlStr(bulet.getMenuNm());	                // 메뉴명
        String s_currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()),"yyyy.MM.dd");
        String s_TableName = Util.toFirstUpperCase(s_projectID);
        // Menu name with every occurrence of 관리 removed, used only in the per-method Javadoc
        // lines, while the class Javadoc uses the full menu name followed by 관리.
        String s_menuName_temp = s_menuName.replace("관리","");

        String s_version = Util.nvlStr(bulet.getVersion());	                // 버전

        buffer.setLength(0);
        // This package path matches the service import the implementation builder writes, so the
        // two generated files resolve to each other.
        buffer.append("package kr.co.elvora.api." + s_packageName + "." + s_subPackageName + "." + s_projectID + ".service;\n");
        buffer.append("\n");
        buffer.append("import java.util.List;\n");
        buffer.append("\n");
        buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
        buffer.append("import kr.co.elvora.lib.exception.Exceptions;\n");
        buffer.append("import net.sf.json.JSONObject;\n");
        buffer.append("\n");
        buffer.append("/**\n");
        buffer.append(" * "+s_menuName+"관리에 관한 서비스 인터페이스 클래스\n");
        buffer.append(" *\n");
        buffer.append(" * @author 예시회사\n");
        buffer.append(" * @since " + s_currentDate + "\n");
        buffer.append(" * @version 1.0\n");
        buffer.append(" * @sourceGen version " + s_version + " (" + s_currentDate + ")\n");
        buffer.append(" * @see\n");
        buffer.append(" *\n");
        buffer.append(" * <pre>\n");
        buffer.append(" *  == 개정이력(Modification Information) ==\n");
        buffer.append(" *\n");
        buffer.append(" *        수정일                       수정자                수정내용\n");
        buffer.append(" *  ----------------    ------------    ---------------------------\n");
        buffer.append(" *     " + s_currentDate + "          예시회사              최초 생성\n");
        buffer.append(" * </pre>\n");
        buffer.append(" */\n");
        buffer.append("\n");
        // The interface name is the capitalized program ID plus Service, the same string the
        // implementation uses in its implements clause and @Service bean name.
        buffer.append("public interface " +  Util.toFirstUpperCase(s_projectID)  +"Service {\n");
        buffer.append("     /**\n");
        buffer.append("      * " + s_menuName_temp + " 목록을 조회한다.\n");
        buffer.append("      * @param paramMap\n");
        buffer.append("      * @return\n");
        buffer.append("      */\n");
        // The method suffix s_TableName comes from the program ID, not the related table name,
        // matching the implementation builder.
        buffer.append("     public JSONObject search" +  s_TableName + "(EgovMapForNull paramMap);\n");
        buffer.append("     /**\n");
        buffer.append("      * " + s_menuName_temp + " 조회 목록을 엑셀용으로 조회한다.\n");
        buffer.append("      * @param paramMap\n");
        buffer.append("      * @return\n");
        buffer.append("      * @throws Exceptions\n");
        buffer.append("      */\n");
        buffer.append("     public List<EgovMapForNull> search" +  s_TableName + "ForExcel(EgovMapForNull paramMap);\n");
        buffer.append("     /**\n");
        buffer.append("      * " + s_menuName_temp + " 상세내용을 조회한다.\n");
        buffer.append("      * @param paramMap\n");
        buffer.append("      * @return\n");
        buffer.append("      * @throws Exceptions\n");
        buffer.append("      */\n");
        buffer.append("     public JSONObject find" +  s_TableName + "(EgovMapForNull paramMap);\n");
        buffer.append("     /**\n");
        buffer.append("      * " + s_menuName_temp + " 정보를 저장한다.\n");
        buffer.append("      * @param paramMap\n");
        buffer.append("      * @return\n");
        buffer.append("      * @throws Exceptions\n");
        buffer.append("      */\n");
        // Only save declares throws Exceptions, as the generated implementation's save also does;
        // the other three methods declare no checked exception.
        buffer.append("     public JSONObject save" +  s_TableName + "(EgovMapForNull paramMap) throws Exceptions;\n");
        buffer.append(" }\n");

        return buffer;
    }
}
