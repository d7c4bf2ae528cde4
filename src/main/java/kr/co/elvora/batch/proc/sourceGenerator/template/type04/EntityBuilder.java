/*
 * Builds the Java source text of an entity class as one string from the program metadata held in a
 * Bulet. makeSource reads the package name, sub-package id, program id and menu name, and
 * camel-cases the three ids. It then appends, in order, the package line, the imports, a Javadoc
 * header stamped with the current date, and a class extending CommonVO. That class has a grid
 * status field, a record list, three constructors and accessors. All text goes into the instance's
 * single StringBuffer, whose contents the method returns.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * 기본 화면 Entity 생성
 */
public class EntityBuilder {

	/**
	 * Created once per builder and never reset, so text accumulates across calls: a second
	 * makeSource call on the same instance returns the first entity's source followed by the
	 * second.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * @Method Name : makeSource
	 * @DESC : Entity 소스 생성
	 * @param bulet 프로그램정보
	 * @param dao DAO정보
	 * @return {String}
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		//파라미터
		String pckageNm = Util.toCamelCase(bulet.getPckageNm());
		String subPackageId = Util.toCamelCase(bulet.getSubPackageId());
		// The camel-cased program id becomes the last package segment before entity. With its
		// first letter raised, it also becomes the generated class name and every constructor
		// name.
		String proc_nm = Util.toCamelCase(bulet.getProgrmId());
		String proc_comment = Util.nvlStr(bulet.getMenuNm());

		//현재 날짜
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Formatted as four-digit year, two-digit month and two-digit day joined by dots; the same
		// string fills both the @since tag and the first revision-history row.
		String date = Util.dateTimeToString(now, "yyyy.MM.dd");

		// The package is built as kr.co.elvora.api, then package name, sub-package id, program
		// id, then entity, in that order.
		this.buffer.append("package kr.co.elvora.api."
		+ pckageNm + "." + subPackageId
		+ "." + proc_nm + ".entity;\n");
		this.buffer.append("\n");

		this.buffer.append("import java.util.ArrayList;\n");
		this.buffer.append("import java.util.List;\n");
		this.buffer.append("import kr.co.elvora.lib.CommonVO;\n");
		this.buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		this.buffer.append("import kr.co.elvora.lib.StringExpression;\n");
		this.buffer.append("\n");
		this.buffer.append("/**\n");
		this.buffer.append(" * " + proc_comment + "관리에 관한 엔티티 클래스\n");
		this.buffer.append(" *\n");
		this.buffer.append(" * @author 개발팀\n");
    	this.buffer.append(" * @since " + date + "\n");
    	this.buffer.append(" * @version 1.0\n");
    	this.buffer.append(" * @see\n");
    	this.buffer.append(" *\n");
    	this.buffer.append(" * <pre>\n");
    	this.buffer.append(" *  == 개정이력(Modification Information) ==\n");
    	this.buffer.append(" *\n");
    	this.buffer.append(" *        수정일                       수정자                수정내용\n");
    	this.buffer.append(" *  ----------------    ------------    ---------------------------\n");
    	this.buffer.append(" *     " + date + "          개발팀              최초 생성\n");
   		this.buffer.append(" * </pre>\n");
   		this.buffer.append(" */\n");
		this.buffer.append("\n");
		// Each constructor below must carry exactly this name, so each one is built from the same
		// Util.toFirstUpperCase(proc_nm) call.
		this.buffer.append("public class " + Util.toFirstUpperCase(proc_nm) + " extends CommonVO {\n");
		this.buffer.append("\n");

		this.buffer.append("    /* DhtmlX Grid Status (insert, delete, update) */\n");
		this.buffer.append("    private String nativeeditorStatus;\n");
		this.buffer.append("    /* DB Rowdata (option) */\n");
		this.buffer.append("    private List<EgovMapForNull> records = new ArrayList<EgovMapForNull>();\n");
		this.buffer.append("\n");
		this.buffer.append("    public " + Util.toFirstUpperCase(proc_nm) + "() {\n");
		this.buffer.append("        //\n");
		this.buffer.append("    }\n");
		this.buffer.append("\n");
		this.buffer.append("    public " + Util.toFirstUpperCase(proc_nm) + "(EgovMapForNull egovMap) {\n");
		this.buffer.append("        super(egovMap);\n");
		this.buffer.append("        if(egovMap != null) {\n");
		this.buffer.append("        }\n");
		this.buffer.append("    }\n");
		this.buffer.append("\n");
		this.buffer.append("    public " + Util.toFirstUpperCase(proc_nm) + "(EgovMapForNull egovMap, String dhxGridrowIds) {\n");
		this.buffer.append("        super(egovMap);\n");
		this.buffer.append("        if(egovMap != null) {\n");
		// The escaped quotes emit a string literal into the generated code. At runtime the entity
		// appends "_!nativeeditor_status" to the grid row id, camel-cases that key with
		// StringExpression.toCamelCase and reads the status from the map.
		this.buffer.append("            this.nativeeditorStatus = StringExpression.nullConvert(egovMap.get(StringExpression.toCamelCase(dhxGridrowIds+\"_!nativeeditor_status\")));\n");
		this.buffer.append("        }\n");
		this.buffer.append("    }\n");
		this.buffer.append("\n");
		this.buffer.append("    public String getNativeeditorStatus() {\n");
		this.buffer.append("        return nativeeditorStatus;\n");
		this.buffer.append("    }\n");
		this.buffer.append("\n");
		this.buffer.append("    public void setNativeeditorStatus(String nativeeditorStatus) {\n");
		this.buffer.append("        this.nativeeditorStatus = nativeeditorStatus;\n");
		this.buffer.append("    }\n");
		this.buffer.append("    public List<EgovMapForNull> getRecords() {\n");
		this.buffer.append("        return records;\n");
		this.buffer.append("    }\n");
		this.buffer.append("\n");
		this.buffer.append("    public void setRecords(List<EgovMapForNull> records) {\n");
		this.buffer.append("        this.records = records;\n");
		this.buffer.append("    }\n");
		this.buffer.append("}\n");

		// The result is the whole buffer, not only the text appended by this call.
		return this.buffer.toString();
	}
}
