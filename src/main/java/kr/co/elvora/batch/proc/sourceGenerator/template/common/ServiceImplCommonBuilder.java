/*
 * Generates, as text, the Java source of a Spring service implementation class for one program
 * described by a Bulet record. makeCommonSource derives names from the record's package,
 * sub-package and program ID and formats today's date. It then clears the shared static buffer and
 * appends the package line, imports, a header Javadoc and four methods that delegate to a mapper.
 * The generated class implements the interface written by ServiceInterfaceCommonBuilder, so method
 * names and signatures here must stay in step with that builder or the generated @Override methods
 * will not compile.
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
public class ServiceImplCommonBuilder {
    /**
     * One buffer is shared by every call. Each call clears it with setLength(0), writes into it and
     * returns that same instance.
     */
    private static StringBuffer buffer = new StringBuffer();
    String pkcolumn = "";

    /**
     * Returns the shared buffer itself rather than a copy, so a caller must read or copy the text
     * before the next call to this method clears and rewrites it.
     */
    public static StringBuffer makeCommonSource(final Bulet bulet, final Dao dao) {

        String s_packageName = Util.toCamelCase(bulet.getPckageNm());	    // 패키지명 (대소문자구분)
        String s_subPackageName = Util.toCamelCase(bulet.getSubPackageId());// 서브패키지명 (대소문자구분)
        String s_projectID = Util.toCamelCase(bulet.getProgrmId());	        // 프로젝트 ID
        String s_tableName = Util.nvlStr(bulet.getRelTableName());          // TABLE 명
        String s_menuName = Util.nvlStr(bulet.getMenuNm());	                // 메뉴명
        String s_currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()),"yyyy.MM.dd");
        // Despite its name this holds the capitalized program ID, not the table name, and it
        // becomes the suffix of every generated method and mapper call; if toFirstUpperCase turns
        // userInfo into UserInfo, the methods are searchUserInfo, searchUserInfoForExcel,
        // findUserInfo and saveUserInfo.
        String s_TableName = Util.toFirstUpperCase(s_projectID);
        // Dot-joined path, e.g. admin.user.userInfo for camel-cased parts admin, user and
        // userInfo; it places the class in kr.co.elvora.api.<path>.service.impl and locates the
        // entity, service and mapper imports under the same path.
        String s_projectName = s_packageName + "." + s_subPackageName + "." +s_projectID;


        dao.selectTableKeyColumn(s_tableName);

        String s_version = Util.nvlStr(bulet.getVersion());	                // 버전

        // Clearing first is required because the buffer is static; without it the text of the
        // previously generated class would precede this one.
        buffer.setLength(0);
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
        buffer.append("import kr.co.elvora.api." + s_projectName + ".entity." + Util.toFirstUpperCase(s_projectID) + ";\n");
        buffer.append("import kr.co.elvora.api." + s_projectName + ".service." + Util.toFirstUpperCase(s_projectID) + "Service;\n");
        buffer.append("import kr.co.elvora.api." + s_projectName + ".service.mapper." + Util.toFirstUpperCase(s_projectID) + "Mapper;\n");
        buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
        buffer.append("import kr.co.elvora.lib.JsonMsgMng;\n");
        buffer.append("import kr.co.elvora.lib.StringExpression;\n");
        buffer.append("import kr.co.elvora.lib.exception.Exceptions;\n");
        buffer.append("import net.sf.json.JSONObject;\n");
        buffer.append("\n");
        buffer.append("/**\n");
        buffer.append(" * "+s_menuName+"관리에 관한 서비스 구현 클래스\n");
        buffer.append(" *\n");
        buffer.append(" * @author 예시회사\n");
        // One yyyy.MM.dd string fills @since, the sourceGen line and the first revision row, so
        // all three agree within one generated file.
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
        // The bean name equals the interface name written by the interface builder, and the mapper
        // is injected by the name <Program>Mapper, so a mapper bean must exist under that exact
        // name.
        buffer.append("@Service(\"" + Util.toFirstUpperCase(s_projectID) + "Service\")\n");
        buffer.append("@Transactional\n");
        buffer.append("public class " +  Util.toFirstUpperCase(s_projectID) + "ServiceImpl extends EgovAbstractServiceImpl implements " +  Util.toFirstUpperCase(s_projectID)  +"Service {\n");
        buffer.append("\n");
        buffer.append("    Logger logger = LogManager.getLogger(" + Util.toFirstUpperCase(s_projectID) + "ServiceImpl.class);\n");
        buffer.append("\n");
        buffer.append("    @Resource(name=\"" + Util.toFirstUpperCase(s_projectID) + "Mapper\")\n");
        // The field name is the raw camel-cased program ID plus Mapper, e.g. userInfoMapper, and
        // every generated mapper call below refers to it.
        buffer.append("    private " + Util.toFirstUpperCase(s_projectID) + "Mapper " + s_projectID  + "Mapper;\n");
        buffer.append("\n");
        buffer.append("    private int listRowNumber = 0; // 넘버링 \n");
        buffer.append("\n");
        buffer.append("    public " + Util.toFirstUpperCase(s_projectID) + "ServiceImpl() {\n");
        buffer.append("        //\n");
        buffer.append("    }\n");
        buffer.append("\n");
        buffer.append("    @Override\n");
        buffer.append("    public JSONObject search" +  s_TableName + "(EgovMapForNull paramMap) {\n");
        buffer.append("        try {\n");
        buffer.append("\n");
        buffer.append("            " + Util.toFirstUpperCase(s_projectID) + " entity = new " + Util.toFirstUpperCase(s_projectID) + "(paramMap);\n");
        // The generated search resets this counter to 1, and each row's num key takes the current
        // value before it increments, so three rows are numbered 1, 2 and 3; the counter is an
        // instance field of the generated service, not a local of the call.
        buffer.append("            listRowNumber = 1;\n");
        buffer.append("\n");
        buffer.append("            List<EgovMapForNull> list = " + s_projectID  + "Mapper.select" + s_TableName + "List(paramMap).stream().map(mapper -> {\n");
        buffer.append("                    mapper.put(\"num\", listRowNumber++);\n");
        buffer.append("                    return mapper;\n");
        buffer.append("            }).collect(Collectors.toList());\n");
        buffer.append("\n");
        buffer.append("            entity.setRecords(list);\n");
        buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
        buffer.append("\n");
        buffer.append("        } catch (Exception e) {\n");
        buffer.append("            throw e;\n");
        buffer.append("        }\n");
        buffer.append("    }\n");
        buffer.append("\n");
        buffer.append("    @Override\n");
        // The Excel variant returns the mapper list as is, without the num key the search method
        // adds.
        buffer.append("    public List<EgovMapForNull> search" +  s_TableName + "ForExcel(EgovMapForNull paramMap) {\n");
        buffer.append("\n");
        buffer.append("        return " + s_projectID  + "Mapper.select" + s_TableName  +"List(paramMap);\n");
        buffer.append("    }\n");
        buffer.append("\n");
        buffer.append("    @Override\n");
        buffer.append("    public JSONObject find" +  s_TableName + "(EgovMapForNull paramMap) {\n");
        buffer.append("        try {\n");
        buffer.append("\n");
        // find passes the single row returned by the mapper to the entity's constructor before
        // converting it to JSON.
        buffer.append("            " + Util.toFirstUpperCase(s_projectID) + " entity = new " + Util.toFirstUpperCase(s_projectID) + "(" + s_projectID  + "Mapper.select" + s_TableName + "(paramMap));\n");
        buffer.append("            return new JsonMsgMng().makeJsonObject(entity);\n");
        buffer.append("\n");
        buffer.append("        } catch (Exception e) {\n");
        buffer.append("            throw e;\n");
        buffer.append("        }\n");
        buffer.append("    }\n");
        buffer.append("\n");
        buffer.append("    @Override\n");
        buffer.append("    public JSONObject save" +  s_TableName + "(EgovMapForNull paramMap) throws Exceptions {\n");
        buffer.append("\n");
        buffer.append("        try {\n");
        buffer.append("\n");
        // Four backslashes in the builder literal become two in the generated source, which Java
        // reads as the regex \, matching a literal comma; an ids value of a,b,c gives three loop
        // passes.
        buffer.append("            String[] idsArr = StringExpression.nullConvert(paramMap.get(\"ids\")).split(\"\\\\,\");\n");
        buffer.append("            " + Util.toFirstUpperCase(s_projectID) + " entity = null;\n");
        buffer.append("\n");
        buffer.append("            for(String ids : idsArr) {\n");
        buffer.append("\n");
        buffer.append("                entity = new " + Util.toFirstUpperCase(s_projectID) + "(paramMap, ids);\n");
        buffer.append("\n");
        // Each id builds its own entity from the shared paramMap; only the status string deleted
        // routes to the delete mapper call, and every other status falls to the save call.
        buffer.append("                switch(entity.getNativeeditorStatus()) {\n");
        buffer.append("                case \"deleted\":\n");
        buffer.append("\n");
        buffer.append("                    " + s_projectID + "Mapper.delete" + s_TableName + "(entity);\n");
        buffer.append("                    break;\n");
        buffer.append("\n");
        buffer.append("                default:\n");
        buffer.append("\n");
        buffer.append("                    " + s_projectID + "Mapper.save" + s_TableName + "(entity);\n");
        buffer.append("                    break;\n");
        buffer.append("                }\n");
        buffer.append("            }\n");
        buffer.append("            //if(false) { throw new Exceptions(\"Error.\"); } \n");
        buffer.append("\n");
        // The success map with code 000 and message SUCCESS is built only after every id is
        // processed; an exception inside the loop is rethrown, so no success object is returned in
        // that case.
        buffer.append("            EgovMapForNull returnMap = new EgovMapForNull();\n");
        buffer.append("            returnMap.put(\"code\", \"000\");\n");
        buffer.append("            returnMap.put(\"message\", \"SUCCESS\");\n");
        buffer.append("\n");
        buffer.append("            return new JsonMsgMng().makeJsonObject(returnMap);\n");
        buffer.append("\n");
        buffer.append("        } catch (Exception e) {\n");
        buffer.append("            throw e;\n");
        buffer.append("        }\n");
        buffer.append("    }\n");
        buffer.append("\n");
        buffer.append("}\n");

        return buffer;
    }



}
