/*
 * Builds the Java source of a Spring service implementation for one program and returns it as a
 * string. makeSource reads the same Bulet fields as MapperInterfaceBuilder and asks the Dao for
 * the key columns of the related table, which shape the generated delete method. The emitted class
 * injects the generated mapper by bean name and wraps its calls in five methods: a paged search
 * that numbers rows in reverse, an unpaged list for export, a single-row find, a save, and a
 * multi-row delete driven by comma-separated key lists. The buffer and pkcolumn fields carry state
 * between the two key-column loops and across calls.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.sql.Timestamp;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ServiceImplBuilder {

	private StringBuffer buffer = new StringBuffer();
	/**
	 * Set inside the first key-column lambda, which cannot assign a local, and read afterwards to
	 * size the delete loop. It keeps the last key column's name and is never reset, so a later
	 * call on the same instance keeps any earlier value.
	 */
	String pkcolumn = "";
	
	public String makeSource(Bulet bulet, Dao dao) {

		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		
		String s_TableName = Util.toFirstUpperCase(programId);
		String s_projectName = packageName + "." + subPackageName + "." + programId;
		// The key columns come back in the order the Dao gives them. That order decides which
		// column's array sizes the delete loop and the order of the puts into each delete map.
		List<String> keycolumns = dao.selectTableKeyColumn(tableName);
		
		buffer.append("package kr.co.elvora.api." + s_projectName + ".service.impl;\n");
		buffer.append("\n");
		buffer.append("import java.util.List;\n");
		buffer.append("import java.util.stream.Collectors;\n");
		buffer.append("\n");
		buffer.append("import javax.annotation.Resource;\n");
		buffer.append("\n");
		buffer.append("import org.apache.logging.log4j.LogManager;\n");
		buffer.append("import org.apache.logging.log4j.Logger;\n");
		buffer.append("import org.springframework.stereotype.Service;\n");
		buffer.append("import org.springframework.transaction.annotation.Transactional;\n");
		buffer.append("\n");
		buffer.append("import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;\n");
		buffer.append("import egovframework.rte.ptl.mvc.tags.ui.pagination.PaginationInfo;\n");
		// The entity, service interface and mapper imports all sit under the same kr.co.elvora.api
		// root plus the three converted segments, so the generated classes must be placed in
		// matching packages.
		buffer.append("import kr.co.elvora.api." + s_projectName + ".entity." + Util.toFirstUpperCase(programId) + ";\n");
		buffer.append("import kr.co.elvora.api." + s_projectName + ".service." + Util.toFirstUpperCase(programId) + "Service;\n");
		buffer.append("import kr.co.elvora.api." + s_projectName + ".service.mapper." + Util.toFirstUpperCase(programId) + "Mapper;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.EgovPage;\n");				
		buffer.append("import kr.co.elvora.lib.JsonMsgMng;\n");				
		buffer.append("import kr.co.elvora.lib.StringExpression;\n");				
		buffer.append("import net.sf.json.JSONObject;\n");
		buffer.append("\n");
			
		buffer.append("/**\n");
		buffer.append(" * " + menuName + "관리에 관한 서비스 구현 클래스\n");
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
		
		buffer.append("@SuppressWarnings(\"unchecked\")\n");
		buffer.append("@Service(\"" + Util.toFirstUpperCase(programId) + "Service\")\n");
		buffer.append("@Transactional\n");		
		buffer.append("public class " + Util.toFirstUpperCase(programId) + "ServiceImpl extends EgovAbstractServiceImpl implements " + Util.toFirstUpperCase(programId) +"Service {\n");		
		buffer.append("\n");		
		buffer.append("    Logger logger = LogManager.getLogger(" + Util.toFirstUpperCase(programId) + "ServiceImpl.class);\n");
		buffer.append("\n");		
		// Injects the mapper by the bean name that MapperInterfaceBuilder writes into @Mapper. The
		// field is named with the program id itself, and every generated mapper call below goes
		// through it.
		buffer.append("    @Resource(name=\"" + Util.toFirstUpperCase(programId) + "Mapper\")\n");
		buffer.append("    private " + Util.toFirstUpperCase(programId) + "Mapper " + programId + "Mapper;\n");
		buffer.append("\n");		

		buffer.append("    public " + Util.toFirstUpperCase(programId) + "ServiceImpl() {\n");
		buffer.append("        //\n");
		buffer.append("    }\n");
		buffer.append("\n");		
		buffer.append("    @Override\n");
		buffer.append("    public JSONObject search" + s_TableName + "(EgovMapForNull paramMap) {\n");		
		buffer.append("        try {\n");
		buffer.append("\n");		
		// The page number and page size arrive in the map. A value that is not an integer makes
		// parseInt throw NumberFormatException, which the catch passes on.
		buffer.append("            int pageNum = Integer.parseInt(StringExpression.nullConvert(paramMap.get(\"pageNum\")));\n");
		buffer.append("            int pageingCnt = Integer.parseInt(StringExpression.nullConvert(paramMap.get(\"pageingCnt\")));\n");
		buffer.append("\n");		
		// The paging state belongs to this request, as the service is shared by all requests.
		buffer.append("            PaginationInfo paginationInfo = new PaginationInfo();\n");
		buffer.append("            EgovPage.initPaging(paginationInfo, pageNum, pageingCnt, 20, paramMap);\n");
		// The total is fetched after initPaging and before pagingInfo, which receives it together
		// with the same paginationInfo and paramMap.
		buffer.append("            int totalRowCount = " + programId + "Mapper.select" + Util.toFirstUpperCase(programId) + "TotalRecordCount(paramMap);\n");
		buffer.append("            EgovPage.pagingInfo(paginationInfo, totalRowCount, paramMap);\n");
		buffer.append("\n");		
		// Rows are numbered downward from the total: with 45 rows and 10 per page, page 2 starts
		// at 45 - 10 = 35, then 34, 33 and so on. A one-element array, so the lambda below can
		// count down a local of this request.
		buffer.append("            int[] listRowNumber = { totalRowCount - (pageingCnt*(pageNum-1)) }; // 역순넘버링\n");
		buffer.append("\n");		
		buffer.append("            List<EgovMapForNull> list = " + programId + "Mapper.select" + s_TableName + "ListPaging(paramMap).stream().map(mapper -> {\n");
		// Each row's rnum is overwritten with the current counter, and then the counter drops by
		// one. The stream is sequential, so the numbers follow the order the query returns.
		buffer.append("                mapper.replace(\"rnum\", listRowNumber[0]--);\n");
		buffer.append("                return mapper;\n");
		buffer.append("            }).collect(Collectors.toList());\n");
		buffer.append("\n");		
		// The entity is built from the request map and then given the numbered rows, so the JSON
		// reply carries both.
		buffer.append("            " + Util.toFirstUpperCase(programId) + " entity = new " + Util.toFirstUpperCase(programId) + "(paramMap);\n");
		buffer.append("            entity.setRecords(list);\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
		buffer.append("\n");		
		// The catch rethrows the same exception unchanged, so the caller sees the original
		// failure.
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            throw e;\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");		
		buffer.append("    @Override\n");
		// The export uses the unpaged select...List statement and returns its rows as they come,
		// without the rnum renumbering done by the paged search.
		buffer.append("    public List<EgovMapForNull> search" + s_TableName + "ForExcel(EgovMapForNull paramMap) {\n");				
		buffer.append("\n");		
		buffer.append("        return " + programId + "Mapper.select" + s_TableName + "List(paramMap);\n");
		buffer.append("    }\n");
		buffer.append("\n");		
		buffer.append("    @Override\n");
		buffer.append("    public JSONObject find" + s_TableName + "(EgovMapForNull paramMap) {\n");		
		buffer.append("        try {\n");
		buffer.append("\n");		
		buffer.append("            " + Util.toFirstUpperCase(programId) + " entity = new " + Util.toFirstUpperCase(programId) + "(" + programId + "Mapper.select" + s_TableName + "(paramMap));\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
		buffer.append("\n");		
		buffer.append("        } catch (Exception e) {\n");
		buffer.append("            throw e;\n");
		buffer.append("        }\n");
		buffer.append("    }\n");
		buffer.append("\n");		
		buffer.append("    @Override\n");
		buffer.append("    public JSONObject save" + s_TableName + "(EgovMapForNull paramMap) {\n");		
		buffer.append("\n");		
		buffer.append("        try {\n");
		buffer.append("\n");		
		buffer.append("            " + programId + "Mapper.save" + s_TableName + "(paramMap);\n");
		// The reply echoes the request map, not a reread of the stored row.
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
		// 키 컬럼마다 배열을 만들고, 마지막 키 컬럼 배열의 길이로 반복 횟수를 정한다.
		keycolumns.stream().forEach(keycolumn -> {
			String column = Util.toCamelCase(keycolumn);
			// Each key column becomes a request parameter named with a trailing s that holds
			// comma-separated values. A column converted to userId reads userIds and splits it
			// into userIdArr.
			buffer.append("            String " + column + "s = StringExpression.nullConvert(paramMap.get(\"" + column + "s\"));\n");
			// The escaped literal writes split("\\,") into the generated code, which is a regex
			// that matches a single comma.
			buffer.append("            String[] " + column + "Arr = " + column + "s.split(\"\\\\,\");\n");
			pkcolumn = column;
		});
		buffer.append("\n");						
		// Every other key array must be at least this long, or indexing throws
		// ArrayIndexOutOfBoundsException; positions pair up, so ids "a,b" with seqs "1,2" delete
		// (a,1) then (b,2).
		// With no key column there is no array, and nothing is deleted.
		buffer.append("            int arrLength = " + (pkcolumn.isEmpty() ? "0" : "(" + pkcolumn + "Arr == null) ? 0 : " + pkcolumn + "Arr.length") + ";\n");
		buffer.append("            EgovMapForNull mapper = null;\n");
		buffer.append("\n");						
		buffer.append("            for (int keyColumnIdx = 0; keyColumnIdx < arrLength; keyColumnIdx++) {\n");
		buffer.append("\n");						
		// A new map for each position, so a delete never carries keys left over from the previous
		// pair.
		buffer.append("                mapper = new EgovMapForNull();\n");
		
		keycolumns.stream().forEach(keycolumn -> {
			String column = Util.toCamelCase(keycolumn);
			// Puts one key per column, all taken from the same index across the arrays. The map
			// keys are the converted column names, without the trailing s.
			buffer.append("                mapper.put(\"" + column + "\", " + column + "Arr[keyColumnIdx]);\n");
		});
		buffer.append("\n");						
		// One delete call per position. All of them run inside the @Transactional service method
		// and so share its transaction.
		buffer.append("                " + programId + "Mapper.delete" + s_TableName + "(mapper);\n");
		buffer.append("            }\n");
		buffer.append("\n");						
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
