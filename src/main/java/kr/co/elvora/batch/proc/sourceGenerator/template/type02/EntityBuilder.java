/*
 * Generates, as one Java source string, an entity class for the table named by the Bulet,
 * extending CommonVO. makeSource reads the table's columns through the Dao and walks that list
 * four times: to declare fields, to assign them in a map-based constructor, to assign them in a
 * grid-row constructor, and to emit getters and setters. Every walk skips the same four audit
 * columns and maps types the same way, DECIMAL to int and anything else to String. As a result,
 * each declared field gets exactly one assignment per constructor and one accessor pair. Text
 * accumulates in the buffer field and is returned at the end.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class EntityBuilder {
	/**
	 * Holds the generated text; every append in makeSource goes here, and its toString is the
	 * return value.
	 */
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Suffix number for grid cell keys in the grid-row constructor; it starts at 2 and rises by
	 * one per emitted column, so the first kept column reads "_c2", the second "_c3", and so on.
	 */
	private int loopCount = 2;

	public String makeSource(Bulet bulet, Dao dao) {
		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		// Today's date as yyyy.MM.dd, stamped into the @since tag and the first revision-history
		// row of the generated javadoc.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		// Audit columns that every loop below leaves out, named in their camel-case form because
		// the check is made against each column's converted name.
		List<String> excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId");
		// Each returned Bulet carries one column's name, data type and comment; the order of this
		// list fixes the order of fields, assignments and accessors in the output.
		List<Bulet> columns = dao.selectTableColumn(tableName);

		buffer.append("package kr.co.elvora.api."+packageName+"."+subPackageName+"."+programId+".entity;\n");
		buffer.append("\n");
		buffer.append("import java.util.ArrayList;\n");
		buffer.append("import java.util.List;\n");
		buffer.append("import kr.co.elvora.lib.CommonVO;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.StringExpression;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * "+menuName+"관리에 관한 엔티티 클래스\n");
		buffer.append(" *\n");
		buffer.append(" * @author 개발팀\n");
		buffer.append(" * @since "+currentDate+"\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == 개정이력(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        수정일                       수정자                수정내용\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     "+currentDate+"          개발팀              최초 생성\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("\n");
		buffer.append("public class "+Util.toFirstUpperCase(programId)+" extends CommonVO {\n");
		buffer.append("\n");
		// Declares one private field per kept column, with its column comment above it; the type
		// test is an exact, case-sensitive match on "DECIMAL", so any other type name yields a
		// String field.
		columns.stream()
			.forEach(mapper -> {
				String column = Util.toCamelCase(mapper.getColumnName());
				if(!excptColums.contains(column)) {
					if(mapper.getDataType().equals("DECIMAL")) {
						buffer.append("    /* "+mapper.getComments()+" */\n");
						buffer.append("    private int "+column+";\n");
					} else {
						buffer.append("    /* "+mapper.getComments()+" */\n");
						buffer.append("    private String "+column+";\n");
					}
				}
			});
		// These two fields are emitted for every table, after the column fields, whatever the
		// column list holds.
		buffer.append("    /* DhtmlX Grid Status (insert, delete, update) */\n");
		buffer.append("    private String nativeeditorStatus;\n");
		buffer.append("    /* DB Rowdata (option) */\n");
		buffer.append("    private List<EgovMapForNull> records = new ArrayList<EgovMapForNull>();\n");
		buffer.append("\n");

		buffer.append("    public "+Util.toFirstUpperCase(programId)+"() {\n");
		buffer.append("        //\n");
		buffer.append("    }\n");
		buffer.append("\n");
		// Constructor that copies each kept column from the map under its camel-case column name;
		// when the map is null nothing is assigned and fields keep their defaults.
		buffer.append("    public "+Util.toFirstUpperCase(programId)+"(EgovMapForNull egovMap) {\n");
		buffer.append("        super(egovMap);\n");
		buffer.append("        if(egovMap != null) {\n");
		columns.stream()
			.forEach(mapper -> {
				String column = Util.toCamelCase(mapper.getColumnName());
				if(!excptColums.contains(column)) {
					String value = "StringExpression.nullConvert(egovMap.get(\""+column+"\"))";
					// A DECIMAL field is int: an empty value gives 0, any other is read as a number.
					if(mapper.getDataType().equals("DECIMAL")) value = "(" + value + ".isEmpty() ? 0 : new java.math.BigDecimal(" + value + ").intValue())";
					buffer.append("            this."+column+" = "+value+";\n");
				}
			});
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		
		// Grid-row constructor: the map keys are built when the generated code runs, from the row
		// id plus "_c" and the column position, then camel-cased; e.g. with row id "r1" the first
		// kept column is read from the key made from "r1_c2".
		buffer.append("    public "+Util.toFirstUpperCase(programId)+"(EgovMapForNull egovMap, String dhxGridrowIds) {\n");
		buffer.append("        super(egovMap);\n");
		buffer.append("        if(egovMap != null) {\n");
		columns.stream()
			.forEach(mapper -> {
				String column = Util.toCamelCase(mapper.getColumnName());
				if(!excptColums.contains(column)) {
					String value = "StringExpression.nullConvert(egovMap.get(StringExpression.toCamelCase(dhxGridrowIds+\"_c"+loopCount+"\")))";
					// Same DECIMAL-to-int conversion as in the map constructor, so each field's
					// type and its assigned value agree.
					if(mapper.getDataType().equals("DECIMAL")) value = "(" + value + ".isEmpty() ? 0 : new java.math.BigDecimal(" + value + ").intValue())";
					buffer.append("            this."+column+" = "+value+";\n");
					// Incremented only inside the filter, so skipped audit columns do not consume
					// a cell number.
					loopCount++;
				}
			});
		// The row's edit status is read from the row id plus "_!nativeeditor_status" rather than
		// from a numbered cell.
		buffer.append("            this.nativeeditorStatus = StringExpression.nullConvert(egovMap.get(StringExpression.toCamelCase(dhxGridrowIds+\"_!nativeeditor_status\")));\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		// Emits a getter and setter per kept column, typed like its field; the accessor name uses
		// the first-upper camel form of the column name while the field keeps the plain camel
		// form.
		columns.stream()
			.forEach(mapper -> {
				String column = Util.toCamelCase(mapper.getColumnName());
				String fupperColumn = Util.toCamelCaseFirstUpperCase(mapper.getColumnName());
				if(!excptColums.contains(column)) {
					if(mapper.getDataType().equals("DECIMAL")) {
						buffer.append("    public int get"+fupperColumn+"() {\n");
						buffer.append("        return "+column+";\n");
						buffer.append("    }\n");
						buffer.append("    public void set"+fupperColumn+"(int "+column+") {\n");
						buffer.append("        this."+column+" = "+column+";\n");
						buffer.append("    }\n");
						buffer.append("\n");
					} else {
						buffer.append("    public String get"+fupperColumn+"() {\n");
						buffer.append("        return "+column+";\n");
						buffer.append("    }\n");
						buffer.append("    public void set"+fupperColumn+"(String "+column+") {\n");
						buffer.append("        this."+column+" = "+column+";\n");
						buffer.append("    }\n");
						buffer.append("\n");
					}
				}
			});

		// Accessors for the two fixed fields declared after the column fields.
		buffer.append("    public String getNativeeditorStatus() {\n");
		buffer.append("        return nativeeditorStatus;\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    public void setNativeeditorStatus(String nativeeditorStatus) {\n");
		buffer.append("        this.nativeeditorStatus = nativeeditorStatus;\n");
		buffer.append("    }\n");
		buffer.append("    public List<EgovMapForNull> getRecords() {\n");
		buffer.append("        return records;\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    public void setRecords(List<EgovMapForNull> records) {\n");
		buffer.append("        this.records = records;\n");
		buffer.append("    }\n");

		buffer.append("}\n");
		return buffer.toString();
	}
}
