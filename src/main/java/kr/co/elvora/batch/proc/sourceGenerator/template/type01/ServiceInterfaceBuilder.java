/*
 * Generates the Java source of the service interface that the separately generated implementation
 * implements. makeSource derives the same package parts, program id and table name as the
 * implementation builder. It appends a package line, imports, a header Javadoc and six method
 * signatures to the buffer, and returns the text. Method names, parameter types and return types
 * here must stay identical to the @Override methods the implementation builder emits, or the
 * generated pair will not compile.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Service 인터페이스 소스코드 생성 클래스.
 * 
 */
public class ServiceInterfaceBuilder {

	/**
	 * Accumulates output and is never reset, so a builder instance is meant for a single
	 * makeSource call.
	 */
	private StringBuffer buffer = new StringBuffer();

	public String makeSource(Bulet bulet, Dao dao) {
		
		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());	
		String tableName = Util.nvlStr(bulet.getRelTableName());	
		String menuName = Util.nvlStr(bulet.getMenuNm());
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");	//생성일자
		String s_TableName = Util.toFirstUpperCase(Util.toCamelCase(tableName));
		// Menu name with every occurrence of 관리 removed, used only in the per-method Javadoc
		// lines; the class Javadoc keeps the full name.
		String s_menuName = menuName.replace("관리", "");
		
		// Same package path the implementation builder imports the service from, built from the
		// three camel-cased parts joined by dots.
		buffer.append("package kr.co.elvora.api." + packageName +"."+ subPackageName+"."+ programId +".service;\n");
		buffer.append("\n");
		buffer.append("import java.util.List;\n");
		buffer.append("\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.exception.Exceptions;\n");
		buffer.append("import net.sf.json.JSONObject;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * "+menuName+"\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u033d\ufffd\n");
		buffer.append(" *\n");
		buffer.append(" * @author \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" * @since "+currentDate+"\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == \ufffd\ufffd\ufffd\ufffd\ufffd\u0337\ufffd(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                       \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     "+currentDate+"          \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd              \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" *\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("\n");
		// The interface name is the capitalized program id plus Service, matching the implements
		// clause and the @Service name that the implementation builder writes.
		buffer.append("public interface "+ Util.toFirstUpperCase(programId) +"Service {\n");
		buffer.append("     /**\n");
		buffer.append("      * "+s_menuName+" \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0238\ufffd\u0474\ufffd.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		// Search, find, save, modify and remove return JSONObject, while the Excel variant returns
		// the raw row list; keep these in step with the implementation.
		buffer.append("     public JSONObject search" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * "+s_menuName+" \ufffd\ufffd\u0238 \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0238\ufffd\u0474\ufffd.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public List<EgovMapForNull> search" + s_TableName + "ForExcel(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * "+s_menuName+" \ufffd\udbb3\udf33\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0238\ufffd\u0474\ufffd.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public JSONObject find" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * "+s_menuName+" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public JSONObject save" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append("     /**\n");
		buffer.append("      * "+s_menuName+" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public JSONObject modify" + s_TableName + "(EgovMapForNull paramMap);\n");		
		buffer.append("     /**\n");
		buffer.append("      * "+s_menuName+" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @throws Exceptions\n");
		buffer.append("      */\n");
		buffer.append("     public JSONObject remove" + s_TableName + "(EgovMapForNull paramMap);\n");
		buffer.append(" }\n");
		
		return buffer.toString(); 
	}

}
