/*
 * Generates, as one string, the Java source of a Spring service implementation for one program
 * described by a Bulet. The names of the generated package, class, mapper field and methods all
 * come from the program, package and sub-package ids. The related table name is used only to ask
 * dao for its key columns, which shape the generated remove method. The buffer and pkcolumn are
 * fields that the method appends to and overwrites, so a second call on the same instance returns
 * the earlier source followed by the new one.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.sql.Timestamp;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ServiceImplBuilder {
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Written from inside the key-column lambda, which may not assign a local variable. After the
	 * loop it holds the last key column, and it keeps that value into any later call on the same
	 * instance.
	 */
	String pkcolumn = "";
	public String makeSource(Bulet bulet, Dao dao) {

		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());

		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		// This value is built from the program id, not from tableName; it is the suffix of every
		// generated method name, such as search<Suffix> and select<Suffix>List.
		String s_TableName = Util.toFirstUpperCase(programId);
		String s_projectName = packageName + "." + subPackageName + "." + programId;
		// The order of this list fixes the order of the generated key declarations and map puts,
		// and its last entry becomes pkcolumn.
		List<String> keycolumns = dao.selectTableKeyColumn(tableName);

		// The generated package is kr.co.elvora.api.<package>.<subPackage>.<program>.service.impl.
		// The entity, service and mapper imports below expect those types in sibling packages of
		// that same path.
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
		buffer.append("import kr.co.elvora.api." + s_projectName + ".service."
				+ Util.toFirstUpperCase(programId) + "Service;\n");
		buffer.append("import kr.co.elvora.api." + s_projectName + ".service.mapper."
				+ Util.toFirstUpperCase(programId) + "Mapper;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.JsonMsgMng;\n");
		buffer.append("import kr.co.elvora.lib.StringExpression;\n");
		buffer.append("import net.sf.json.JSONObject;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * " + menuName + "관리에 관한 서비스 구현 클래스\n");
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
		// The bean is named <Program>Service, and the generated field is injected by the bean name
		// <Program>Mapper, so a mapper must be registered under exactly that name.
		buffer.append("@Service(\"" + Util.toFirstUpperCase(programId) + "Service\")\n");
		buffer.append("@Transactional\n");
		buffer.append("public class " + Util.toFirstUpperCase(programId) + "ServiceImpl extends EgovAbstractServiceImpl implements "+Util.toFirstUpperCase(programId)+"Service {\n");
		buffer.append("\n");
		buffer.append("    Logger logger = LogManager.getLogger(" + Util.toFirstUpperCase(programId)
				+ "ServiceImpl.class);\n");
		buffer.append("\n");
		buffer.append("    @Resource(name=\"" + Util.toFirstUpperCase(programId) + "Mapper\")\n");
		// The field name is the camel-cased program id plus Mapper, and every generated call below
		// refers to it by that name.
		buffer.append("    private " + Util.toFirstUpperCase(programId) + "Mapper " + programId + "Mapper;\n");
		buffer.append("\n");
		buffer.append("    public " + Util.toFirstUpperCase(programId) + "ServiceImpl() {\n");
		buffer.append("        //\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		// The generated search builds an entity from the request map, attaches the mapper's list
		// result as its records and returns it as JSON. The Excel variant below runs the same
		// select<Suffix>List query and returns the raw rows.
		buffer.append("    public JSONObject search" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		buffer.append("            " + Util.toFirstUpperCase(programId) + " entity = new "
				+ Util.toFirstUpperCase(programId) + "(paramMap);\n");
		buffer.append("            List<EgovMapForNull> list = " + programId + "Mapper.select" + s_TableName + "List(paramMap);\n");
		buffer.append("            entity.setRecords(list);\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            throw e;\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		buffer.append("    public List<EgovMapForNull> search" + s_TableName + "ForExcel(EgovMapForNull paramMap) {\n");
		buffer.append("\n");
		buffer.append("        return " + programId + "Mapper.select" + s_TableName + "List(paramMap);\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		// find wraps the single row from select<Suffix> in a new entity before turning it into
		// JSON.
		buffer.append("    public JSONObject find" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		buffer.append("            " + Util.toFirstUpperCase(programId) + " entity = new "
				+ Util.toFirstUpperCase(programId) + "(" + programId + "Mapper.select" + s_TableName + "(paramMap));\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            throw e;\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		// save hands the whole request map to the mapper and answers with that same map as JSON,
		// not with a row count.
		buffer.append("    public JSONObject save" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("\n");
		buffer.append("        try {\n");
		buffer.append("\n");
		buffer.append("            " + programId + "Mapper.save" + s_TableName + "(paramMap);\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(paramMap);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            throw e;\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");
		buffer.append("    @Override\n");
		buffer.append("    public JSONObject remove" + s_TableName + "(EgovMapForNull paramMap) {\n");
		buffer.append("\n");
		buffer.append("        try {\n");
		buffer.append("\n");

		// For each key column, the generated code reads a comma-separated string stored under the
		// camel-cased name plus s. For example, key userId reads userIds = "7,9" and splits it
		// into userIdArr {"7","9"}. The doubled backslashes put a regex-escaped comma into the
		// generated source.
		keycolumns.stream().forEach(keycolumn -> {
			String column = Util.toCamelCase(keycolumn);
			buffer.append("            String " + column + "s = StringExpression.nullConvert(paramMap" + ".get(\""
					+ column + "s\"));\n");
			buffer.append("            String[] " + column + "Arr = " + column + "s.split(\"\\\\,\");\n");
			pkcolumn = column;
		});
		buffer.append("\n");
		// The generated loop count comes from the last key column's array only. Every key array
		// must have the same length and be aligned by position, e.g. ids "1,2" with seqs "a,b"
		// delete (1,a) then (2,b).
		// With no key column there is no array, and nothing is deleted.
		buffer.append("            int arrLength = " + (pkcolumn.isEmpty() ? "0" : "(" + pkcolumn + "Arr == null) ? 0 : " + pkcolumn + "Arr.length") + ";\n");
		// A fresh map is created on each iteration, so each delete call receives only the keys at
		// that index, stored under the singular column names.
		buffer.append("            EgovMapForNull mapper = null;\n");
		buffer.append("\n");
		buffer.append("            for (int keyColumnIdx = 0; keyColumnIdx < arrLength; keyColumnIdx++) {\n");
		buffer.append("\n");
		buffer.append("                mapper = new EgovMapForNull();\n");
		keycolumns.stream().forEach(keycolumn -> {
			String column = Util.toCamelCase(keycolumn);
			buffer.append("                mapper.put(\"" + column + "\", " + column + "Arr[keyColumnIdx]);\n");
		});

		buffer.append("\n");
		// One delete<Suffix> mapper call runs per index, all inside the class-level transaction of
		// the generated service.
		buffer.append("                " + programId + "Mapper.delete" + s_TableName + "(mapper);\n");
		buffer.append("            }\n");
		buffer.append("\n");
		// remove answers with the original request map, not with the deleted rows.
		buffer.append("            return new JsonMsgMng().makeJsonObject(paramMap);\n");
		buffer.append("\n");
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            throw e;\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("}\n");

		return buffer.toString();
	}
}
