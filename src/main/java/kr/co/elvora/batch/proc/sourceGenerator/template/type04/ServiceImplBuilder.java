/*
 * Builds, as one string, the Java source of a Spring service implementation for one program
 * described by a Bulet. makeSource passes the Bulet's package, sub-package and program id through
 * Util and uses the results to name the generated package, imports, class, bean, mapper field and
 * methods. It then appends the file text line by line into the buffer field and returns that
 * buffer. The generated class implements the interface written by ServiceInterfaceBuilder and
 * overrides its five methods, so its method names and service package must stay in step with that
 * builder.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * 서비스 구현 클래스 소스 생성
 */
public class ServiceImplBuilder {

	/**
	 * Every append lands here, and the field is created once per instance and never cleared, so a
	 * second makeSource call on the same instance returns the first file followed by the second.
	 */
	private StringBuffer buffer = new StringBuffer();
	String pkcolumn = "";

	/**
	 * 소스생성
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		String _pack = Util.toCamelCase(bulet.getPckageNm());
		String _subPack = Util.toCamelCase(bulet.getSubPackageId());
		String _program_id = Util.toCamelCase(bulet.getProgrmId());

		String menuNm   	= Util.nvlStr(bulet.getMenuNm());
		// The date comes from the clock at generation time in yyyy.MM.dd form and is written
		// twice, into the since tag and into the revision table of the generated header.
		String currentDate 	= Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		// s_TableName is the suffix of every generated method and mapper query; if it is Member,
		// the methods become searchMember, searchMemberForExcel, findMember, saveMember and
		// removeMember.
		String s_TableName = Util.toFirstUpperCase(_program_id);
		String s_projectName = "";

		// The three converted parts joined by dots form the program package; for sys, code and
		// member this gives sys.code.member, so the generated package line reads
		// kr.co.elvora.api.sys.code.member.service.impl.
		s_projectName = _pack + "." + _subPack + "." + _program_id;

		buffer.append("package kr.co.elvora.api." + s_projectName + ".service.impl;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import java.util.List;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import javax.annotation.Resource;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import org.apache.logging.log4j.LogManager;" + "\n");
		buffer.append("import org.apache.logging.log4j.Logger;" + "\n");
		buffer.append("import org.springframework.stereotype.Service;" + "\n");
		buffer.append("import org.springframework.transaction.annotation.Transactional;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;" + "\n");
		buffer.append("import kr.co.elvora.api." + s_projectName + ".entity." +
															Util.toFirstUpperCase(_program_id)+";" + "\n");
		// This import must match the package that ServiceInterfaceBuilder writes, the program
		// package plus .service, or the generated class will not compile.
		buffer.append("import kr.co.elvora.api." + s_projectName + ".service." +
															Util.toFirstUpperCase(_program_id)+ "Service;" + "\n");
		buffer.append("import kr.co.elvora.api." + s_projectName + ".service.mapper." +
															Util.toFirstUpperCase(_program_id)+ "Mapper;" + "\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;" + "\n");
		buffer.append("import kr.co.elvora.lib.JsonMsgMng;" + "\n");
		buffer.append("import net.sf.json.JSONObject;" + "\n");
		buffer.append("" + "\n");
		buffer.append("/**" + "\n");
		buffer.append(" * " + menuNm + "관리에 관한 서비스 구현 클래스" + "\n");
		buffer.append(" *" + "\n");
		buffer.append(" * @author 예제개발팀" + "\n");
		buffer.append(" * @since " + currentDate + "\n");
		buffer.append(" * @version 1.0" + "\n");
		buffer.append(" * @see" + "\n");
		buffer.append(" *" + "\n");
		buffer.append(" * <pre>" + "\n");
		buffer.append(" *  == 개정이력(Modification Information) ==" + "\n");
		buffer.append(" *" + "\n");
		buffer.append(" *        수정일                       수정자                수정내용" + "\n");
		buffer.append(" *  ----------------    ------------    ---------------------------" + "\n");
		buffer.append(" *     " + currentDate + "          예제개발팀              최초 생성" + "\n");
		buffer.append(" * </pre>" + "\n");
		buffer.append(" */" + "\n");
		// The bean name is the capitalised id plus Service, for example MemberService.
		buffer.append("@Service(\"" + Util.toFirstUpperCase(_program_id)+ "Service\")" + "\n");
		buffer.append("@Transactional" + "\n");
		buffer.append("public class " + Util.toFirstUpperCase(_program_id)+ "ServiceImpl extends EgovAbstractServiceImpl implements " +  Util.toFirstUpperCase(_program_id)+ "Service {" + "\n");
		buffer.append("" + "\n");
		buffer.append("    Logger logger = LogManager.getLogger(" + Util.toFirstUpperCase(_program_id)+ "ServiceImpl.class);" + "\n");
		buffer.append("" + "\n");
		// The Resource name uses the capitalised id while the field name uses _program_id as it
		// stands, so for member the bean MemberMapper is injected into memberMapper, the field
		// every generated call below goes through.
		buffer.append("    @Resource(name=\"" + Util.toFirstUpperCase(_program_id)+ "Mapper\")" + "\n");
		buffer.append("    private " + Util.toFirstUpperCase(_program_id)+ "Mapper " + _program_id +"Mapper;" + "\n");
		buffer.append("" + "\n");
		buffer.append("    public " + Util.toFirstUpperCase(_program_id)+ "ServiceImpl() {" + "\n");
		buffer.append("        //" + "\n");
		buffer.append("    }" + "\n");
		buffer.append("" + "\n");
		buffer.append("    @Override" + "\n");
		// The generated search builds an entity from the request map, attaches the mapper's list
		// result as its records and turns the entity into JSON with JsonMsgMng.
		buffer.append("    public JSONObject search" + s_TableName + "(EgovMapForNull paramMap) {" + "\n");
		buffer.append("        try {" + "\n");
		buffer.append("" + "\n");
		buffer.append("            " +  Util.toFirstUpperCase(_program_id)+ " entity = new " +
				Util.toFirstUpperCase(_program_id)+ "(paramMap);" + "\n");
		buffer.append("            List<EgovMapForNull> list = " + _program_id +"Mapper.select" + s_TableName + "List(paramMap);" + "\n");
		buffer.append("            entity.setRecords(list);" + "\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);" + "\n");
		buffer.append("" + "\n");
		buffer.append("        } catch (Exception e) {" + "\n");
		buffer.append("            throw e;" + "\n");
		buffer.append("        }" + "\n");
		buffer.append("    }" + "\n");
		buffer.append("" + "\n");
		buffer.append("    @Override" + "\n");
		// The Excel variant runs the same list query as search but returns the raw rows, with no
		// entity or JSON wrapping.
		buffer.append("    public List<EgovMapForNull> search" + s_TableName + "ForExcel(EgovMapForNull paramMap) {" + "\n");
		buffer.append("" + "\n");
		buffer.append("        return " + _program_id +"Mapper.select" + s_TableName + "List(paramMap);" + "\n");
		buffer.append("    }" + "\n");
		buffer.append("" + "\n");
		buffer.append("    @Override" + "\n");
		buffer.append("    public JSONObject find" + s_TableName + "(EgovMapForNull paramMap) {" + "\n");
		buffer.append("        try {" + "\n");
		buffer.append("" + "\n");
		// find builds its entity from the single-row result of the mapper's select query rather
		// than from the request map.
		buffer.append("            " +  Util.toFirstUpperCase(_program_id)+ " entity = new " +
																	Util.toFirstUpperCase(_program_id)+ "(" +
																	_program_id + "Mapper.select" + s_TableName + "(paramMap));" + "\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(entity);" + "\n");
		buffer.append("" + "\n");
		buffer.append("        } catch (Exception e) {" + "\n");
		buffer.append("            throw e;" + "\n");
		buffer.append("        }" + "\n");
		buffer.append("    }" + "\n");
		buffer.append("" + "\n");
		buffer.append("    @Override" + "\n");
		buffer.append("    public JSONObject save" + s_TableName + "(EgovMapForNull paramMap) {" + "\n");
		buffer.append("" + "\n");
		buffer.append("        try {" + "\n");
		buffer.append("" + "\n");
		// save hands the request map straight to the mapper and echoes that same map back as JSON.
		buffer.append("            " + _program_id + "Mapper.save" + s_TableName + "(paramMap);" + "\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(paramMap);" + "\n");
		buffer.append("" + "\n");
		buffer.append("        } catch (Exception e) {" + "\n");
		buffer.append("            throw e;" + "\n");
		buffer.append("        }" + "\n");
		buffer.append("    }" + "\n");
		buffer.append("" + "\n");
		buffer.append("    @Override" + "\n");
		buffer.append("    public JSONObject remove" + s_TableName + "(EgovMapForNull paramMap) {" + "\n");
		buffer.append("" + "\n");
		buffer.append("        try {" + "\n");
		buffer.append("" + "\n");
		buffer.append("            int arrLength = 0;" + "\n");
		buffer.append("            EgovMapForNull mapper = null;" + "\n");
		buffer.append("" + "\n");
		buffer.append("            for (int keyColumnIdx = 0; keyColumnIdx < arrLength; keyColumnIdx++) {" + "\n");
		buffer.append("" + "\n");
		buffer.append("                mapper = new EgovMapForNull();" + "\n");
		buffer.append("" + "\n");
		buffer.append("                " + _program_id + "Mapper.delete" + s_TableName + "(mapper);" + "\n");
		buffer.append("            }" + "\n");
		buffer.append("" + "\n");
		buffer.append("            return new JsonMsgMng().makeJsonObject(paramMap);" + "\n");
		buffer.append("" + "\n");
		buffer.append("        } catch (Exception e) {" + "\n");
		buffer.append("            throw e;" + "\n");
		buffer.append("        }" + "\n");
		buffer.append("    }" + "\n");
		buffer.append("}" + "\n");

		return buffer.toString();
	}

}
