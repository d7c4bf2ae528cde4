/*
 * Generates the Java source text of an entity class from a Bulet's naming fields and the column
 * list that dao.selectTableColumn returns for its related table. The column list is walked three
 * times: once to emit fields, once for the assignments in the map-taking constructor, and once for
 * getters and setters. Each walk skips the same four audit names, so the three parts stay in step.
 * DECIMAL columns become int members and every other data type becomes String, and the class
 * extends CommonVO with an extra records list.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class EntityBuilder {

	/**
	 * Lives as long as the builder and is never cleared, so a second makeSource call on the same
	 * instance appends another class after the first and returns both.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * The columns are queried once and the list feeds all three loops; an empty list yields a
	 * class with only the records field, the two constructors and the records accessors.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		
		String packageName 		= Util.toCamelCase(bulet.getPckageNm());
		String subPackageName 	= Util.toCamelCase(bulet.getSubPackageId());
		String programId 		= Util.toCamelCase(bulet.getProgrmId());
		String tableName 		= Util.nvlStr(bulet.getRelTableName());
		String menuName			= Util.nvlStr(bulet.getMenuNm());
		
		// Today's date as yyyy.MM.dd, written into both the @since tag and the first row of the
		// change table in the generated header.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		// Compared with camel-cased column names through List.contains, so a column is dropped
		// only when toCamelCase yields exactly one of these strings, with case counting.
		List<String> excptColums = Arrays.asList("regDt","regId","uptDt","uptId");
		
		List<Bulet> columns = dao.selectTableColumn(tableName);
		/* 
		 * Entity Writer
		*/
		buffer.append("package kr.co.elvora.api."+ packageName +"."+ subPackageName +"."+ programId +".entity;\n" );
		buffer.append("\n");
		buffer.append("import java.util.ArrayList;\n");
		buffer.append("import java.util.List;\n");
		buffer.append("import kr.co.elvora.lib.CommonVO;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.StringExpression;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * "+ menuName +"\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u01bc\u01bc \u016c\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" *\n");
		buffer.append(" * @author \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" * @since " + currentDate + "\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == \ufffd\ufffd\ufffd\ufffd\ufffd\u0337\ufffd(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                       \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     "+ currentDate+"          \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd              \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" *\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("\n");
		// The class name is the upper-first form of programId; both constructors below use the
		// same expression, which keeps their names equal to the class name.
		buffer.append("public class "+ Util.toFirstUpperCase(programId) +" extends CommonVO {\n");
		buffer.append("\n");
		
		columns.stream().forEach(mapper -> {
			String column  = Util.toCamelCase(mapper.getColumnName());
	        if(!excptColums.contains(column)) {
	        	// The DECIMAL match is exact and case-sensitive, so any other type string gives a
	        	// String field, and a null data type throws NullPointerException here.
	        	if(mapper.getDataType().equals("DECIMAL")) {
	        		buffer.append("    /* "+ mapper.getComments() +" */\n");
	        		buffer.append("    private int "+ column +";\n");
	        	} else {
	        		buffer.append("    /* "+ mapper.getComments() +" */\n");
	        		buffer.append("    private String "+ column +";\n");
	        	}
	        }
		});
		
		buffer.append("\n");
		buffer.append("    private List<EgovMapForNull> records = new ArrayList<EgovMapForNull>();\n");
		buffer.append("\n");
		buffer.append("    public "+ Util.toFirstUpperCase(programId) +"() {\n");
		buffer.append("        //\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    public "+ Util.toFirstUpperCase(programId) +"(EgovMapForNull egovMap) {\n");
		buffer.append("        super(egovMap);\n");
		buffer.append("        if(egovMap != null) {\n");
		columns.stream().forEach(mapper -> {
			String column  = Util.toCamelCase(mapper.getColumnName());
	        if(!excptColums.contains(column)) {
	        	// Each assignment reads the map entry keyed by the field's own camel-cased name;
	        	// for a DECIMAL value such as "12.7", the expression built below ends as 12
	        	// because intValue drops the fraction.
	        	String value = "StringExpression.nullConvert(egovMap.get(\""+ column +"\"))";
	        	// A DECIMAL field is int: an empty value gives 0, any other is read as a number.
	        	if(mapper.getDataType().equals("DECIMAL")) value = "(" + value + ".isEmpty() ? 0 : new java.math.BigDecimal(" + value + ").intValue())";
	        	buffer.append("            this."+ column +" = "+ value +";\n");
	        }
		});
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		columns.stream().forEach(mapper -> {
        	String column  = Util.toCamelCase(mapper.getColumnName());
        	// Accessor names come from the raw column name through a separate Util call while
        	// field names come from toCamelCase, so get and set names follow whatever that call
        	// returns.
        	String fupperColumn  = Util.toCamelCaseFirstUpperCase(mapper.getColumnName());
        	if(!excptColums.contains(column)) {
	        	if(mapper.getDataType().equals("DECIMAL")) {
	        		buffer.append("    public int get"+ fupperColumn +"() {\n");
	        		buffer.append("        return "+ column +";\n");
	        		buffer.append("    }\n");
	        		buffer.append("    public void set"+ fupperColumn +"(int "+ column +") {\n");
	        		buffer.append("        this."+ column +" = "+ column +";\n");
	        		buffer.append("    }\n");
	        		buffer.append("\n");
	        	} else {
	        		buffer.append("    public String get"+ fupperColumn +"() {\n");
	        		buffer.append("        return "+ column +";\n");
	        		buffer.append("    }\n");
	        		buffer.append("    public void set"+ fupperColumn +"(String "+ column +") {\n");
	        		buffer.append("        this."+ column +" = "+ column +";\n");
	        		buffer.append("    }\n");
	        		buffer.append("\n");
	        	}
        	}
		});
		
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
