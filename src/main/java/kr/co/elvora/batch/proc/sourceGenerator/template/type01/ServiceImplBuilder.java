/*
 * Generates the Java source text of a Spring service implementation class for one program, using
 * the Bulet's package, sub-package, program id, related table and menu name. makeSource derives
 * every identifier once at the top and asks the Dao for the table's key column names. It then
 * appends the package, imports, header Javadoc, class declaration and six CRUD methods to the
 * buffer in file order, and returns the whole text. The key column list is walked twice while
 * building the remove method: first to declare one split array per column, then to fill a per-row
 * map from those arrays. Every generated method body calls a mapper whose bean name and field name
 * come from the program id.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * ServiceImpl 클래스 소스코드 생성 클래스.
 * 
 */
public class ServiceImplBuilder {

	/**
	 * Collects the generated text and is never cleared, so one instance should produce one source;
	 * a second makeSource call returns the earlier class followed by the new one.
	 */
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Set during the first key-column walk. Afterwards it holds the camel-cased name of the last
	 * key column, or stays empty when the table has none, and that decides how the generated
	 * remove method counts rows.
	 */
	String pkcolumn = "";
	
	
	public String makeSource(Bulet bulet, Dao dao) {
		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());			// 사업메뉴별 패키지 명 (소문자 camel case)
		String tableName = Util.nvlStr(bulet.getRelTableName());	// 테이블 명
		String menuName = Util.nvlStr(bulet.getMenuNm());				// 메뉴 명
		// Today's date in yyyy.MM.dd form, written into the @since tag and the history row of the
		// generated header.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");	//생성일자
		// Table part of the generated method names; if toCamelCase turns the table name into
		// tbUser, this gives TbUser, and the methods become searchTbUser, selectTbUserList and so
		// on.
		String s_TableName = Util.toFirstUpperCase(Util.toCamelCase(tableName));
		
		// Package segment shared by the generated package line and the entity and service imports;
		// the interface builder joins the same three parts, so the service import resolves.
		String s_projectName = packageName + "." + subPackageName + "." + programId;
		
		// Raw key column names of the table, camel-cased later; only the generated remove method
		// uses them.
		List<String> keycolumns=dao.selectTableKeyColumn(tableName);
		
		
		
		buffer.append("package kr.co.elvora.api." + s_projectName + ".service.impl;\n");
		buffer.append("\n");
		buffer.append("import java.util.List;\n");
		buffer.append("\n");
		buffer.append("import javax.annotation.Resource;\n");
		buffer.append("\n");
		buffer.append("import org.apache.logging.log4j.LogManager;\n");
		buffer.append("import org.apache.logging.log4j.Logger;\n");
		buffer.append("import org.springframework.stereotype.Service;\n");
		buffer.append("import org.springframework.transaction.annotation.Transactional;\n");
		buffer.append("\n");
		buffer.append("import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;\n");
		buffer.append("import kr.co.elvora.api." + s_projectName + ".entity." + Util.toFirstUpperCase(programId) + ";\n");
		buffer.append("import kr.co.elvora.api." + s_projectName + ".service." + Util.toFirstUpperCase(programId) + "Service;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.JsonMsgMng;\n");
		buffer.append("import kr.co.elvora.lib.StringExpression;\n");		
		buffer.append("import kr.co.elvora.lib.exception.Exceptions;\n");
		buffer.append("import net.sf.json.JSONObject;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		
		buffer.append(" * " + menuName + "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \u016c\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" *\n");
		buffer.append(" * @author \u01e5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04ff\ufffd\u0169\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" * @since " + currentDate + "\n");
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

		// Registers the service bean as the capitalized program id plus Service and injects the
		// mapper by the matching Mapper bean name. The field is the program id plus Mapper, the
		// name every generated method body calls.
		buffer.append("@Service(\"" + Util.toFirstUpperCase(programId) + "Service\")\n");
		buffer.append("@Transactional\n");
		buffer.append("public class "+ Util.toFirstUpperCase(programId) +"ServiceImpl extends EgovAbstractServiceImpl implements "+ Util.toFirstUpperCase(programId) +"Service {\n");
		buffer.append("\n");
		buffer.append("    Logger logger = LogManager.getLogger("+ Util.toFirstUpperCase(programId) +"ServiceImpl.class);\n");
		buffer.append("\n");
		buffer.append("    @Resource(name=\""+ Util.toFirstUpperCase(programId) +"Mapper\")\n");
		buffer.append("    private " + Util.toFirstUpperCase(programId) +"Mapper " + programId +  "Mapper;\n");
		buffer.append("\n");
		buffer.append("    public "+ Util.toFirstUpperCase(programId) +"ServiceImpl() {\n");
		buffer.append("        //\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		// The generated search wraps paramMap in the entity, attaches the mapper's list as records
		// and returns it as JSON. Any exception is turned into a result-status JSON instead of
		// being thrown; every method except the Excel variant repeats this pattern.
		buffer.append("    public JSONObject search" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		buffer.append("            " + Util.toFirstUpperCase(programId) + " entity = new " + Util.toFirstUpperCase(programId) + "(paramMap);\n");
		buffer.append("            List<EgovMapForNull> list = " + programId + "Mapper.select" + s_TableName+ "List(paramMap);\n");
		buffer.append("            entity.setRecords(list);\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		// The Excel variant runs the same select…List query but returns the raw rows with no try
		// block, so mapper exceptions reach its caller.
		buffer.append("    public List<EgovMapForNull> search" + s_TableName + "ForExcel(EgovMapForNull paramMap) {\n");
		buffer.append("\n");
		buffer.append("        return " + programId + "Mapper.select" + s_TableName+ "List(paramMap);\n");
		buffer.append("    }\n");
		buffer.append("\n");

		buffer.append("    @Override\n");
		buffer.append("    public JSONObject find" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		// The generated find builds the entity from the single result of select…(paramMap) rather
		// than from paramMap.
		buffer.append("            " + Util.toFirstUpperCase(programId) + " entity = new " + Util.toFirstUpperCase(programId) + "(" + programId + "Mapper.select" + s_TableName+ "(paramMap));\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		// Save and modify return the incoming paramMap as JSON, not a row read back from the
		// table.
		buffer.append("    public JSONObject save" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		buffer.append("            " + programId + "Mapper.insert" + s_TableName + "(paramMap);\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(paramMap);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		buffer.append("    public JSONObject modify" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		buffer.append("            " + programId + "Mapper.update" + s_TableName + "(paramMap);\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(paramMap);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		buffer.append("    public JSONObject remove" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		
		// First walk: for each key column, the generated code reads a comma-separated string
		// stored under the column name plus s, e.g. userIds for userId, and splits it. The split
		// pattern becomes a regex for a literal comma after two rounds of escaping.
		keycolumns.stream().forEach(mapper -> {
			String column=Util.toCamelCase(mapper);
			
			buffer.append("            String " +column+"s"+ " = StringExpression.nullConvert(paramMap.get(\""+column+"s\"));\n");
			buffer.append("            String[] " +column+"Arr"+ " = " +column+"s"+ ".split(\"\\\\,\");\n");
			pkcolumn=column;
		});

		// The row count emitted next uses only the last key column's array, so the generated loop
		// expects every key list to have at least that many entries.
		buffer.append("\n");
		// Every key array is read at the same index, so the i-th values of all lists form one key.
		// For key columns userId and seq with userIds "a,b" and seqs "1,2", delete runs twice:
		// {userId=a, seq=1} and {userId=b, seq=2}.
		// With no key column there is no array, and nothing is deleted.
		buffer.append("            int arrLength = " + (pkcolumn.isEmpty() ? "0" : "("+pkcolumn+"Arr == null) ? 0 : "+pkcolumn+"Arr.length") + ";\n");
		buffer.append("            EgovMapForNull mapper = null;\n");
		buffer.append("\n");
		buffer.append("            for (int keyColumnIdx = 0; keyColumnIdx < arrLength; keyColumnIdx++) {\n");
		buffer.append("\n");
		// A fresh map for each row keeps values from one delete call out of the next.
		buffer.append("                mapper = new EgovMapForNull();\n");

		// This second walk must see the same names in the same form as the first, because each put
		// refers to an Arr variable declared there. The map keys are the plain camel-cased names,
		// without the trailing s.
		keycolumns.stream().forEach(keycolumn -> {
			String column = Util.toCamelCase(keycolumn);
			
			buffer.append("                mapper.put(\""+column+"\", "+column+"Arr[keyColumnIdx]);\n");
		});
		buffer.append("\n");
		buffer.append("                " + programId + "Mapper.delete" + s_TableName + "(mapper);\n");
		buffer.append("            }\n");
		buffer.append("\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(paramMap);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("}\n");

		
		return buffer.toString(); 
		}

}
