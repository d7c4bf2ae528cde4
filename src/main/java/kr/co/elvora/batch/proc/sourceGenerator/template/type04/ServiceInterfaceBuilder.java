/*
 * Builds the Java source of the service interface for one program described by a Bulet and returns
 * it as a string. makeSource derives the package and type names through Util in the same way
 * ServiceImplBuilder does. It then writes a dated Javadoc header and five method declarations,
 * which that builder's generated class overrides. Renaming a method or changing its parameters
 * here without doing the same there leaves the generated implementation unable to compile.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * 서비스 인터페이스 소스 생성
 */
public class ServiceInterfaceBuilder {

	/**
	 * The buffer is appended to and never reset, so a second makeSource call on one instance
	 * returns both interfaces joined.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * 소스생성
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		String _pack 		= Util.toCamelCase(bulet.getPckageNm());
		String _subPack 	= Util.toCamelCase(bulet.getSubPackageId());
		String _program_id 	= Util.toCamelCase(bulet.getProgrmId());

		String menuNm   	= Util.nvlStr(bulet.getMenuNm());
		String currentDate 	= Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		String s_TableName = Util.toFirstUpperCase(_program_id);
		// Every occurrence of 관리 is removed for the per-method Javadoc lines; for the menu name
		// 회원관리 this yields 회원, which gives 회원 목록을 조회한다, while the class header uses menuNm
		// unchanged.
		String s_menuName  = menuNm.replace("관리", "");

		// The package is the program package plus .service, the exact package from which the
		// generated implementation imports this interface.
		buffer.append("package kr.co.elvora.api." + _pack + "." + _subPack + "." + _program_id + ".service;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import java.util.List;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;" + "\n");
		buffer.append("import kr.co.elvora.lib.exception.Exceptions;" + "\n");
		buffer.append("import net.sf.json.JSONObject;" + "\n");
		buffer.append("" + "\n");
		buffer.append("/**" + "\n");
		buffer.append(" * " + menuNm + "관리에 관한 서비스 인터페이스 클래스" + "\n");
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
		buffer.append("" + "\n");
		buffer.append("public interface "+ Util.toFirstUpperCase(_program_id) +"Service {" + "\n");
		buffer.append("     /**" + "\n");
		buffer.append("      * " + s_menuName + " 목록을 조회한다." + "\n");
		buffer.append("      * @param paramMap" + "\n");
		buffer.append("      * @return" + "\n");
		buffer.append("      */" + "\n");
		// Each declaration takes s_TableName as its suffix, so for Member the five are
		// searchMember, searchMemberForExcel, findMember, saveMember and removeMember; only the
		// Excel variant returns rows rather than a JSONObject.
		buffer.append("     public JSONObject search" + s_TableName + "(EgovMapForNull paramMap);" + "\n");
		buffer.append("     /**" + "\n");
		buffer.append("      * " + s_menuName + " 조회 목록을 엑셀용으로 조회한다." + "\n");
		buffer.append("      * @param paramMap" + "\n");
		buffer.append("      * @return" + "\n");
		buffer.append("      * @throws Exceptions" + "\n");
		buffer.append("      */" + "\n");
		buffer.append("     public List<EgovMapForNull> search" + s_TableName + "ForExcel(EgovMapForNull paramMap);" + "\n");
		buffer.append("     /**" + "\n");
		buffer.append("      * " + s_menuName + " 상세내용을 조회한다." + "\n");
		buffer.append("      * @param paramMap" + "\n");
		buffer.append("      * @return" + "\n");
		buffer.append("      * @throws Exceptions" + "\n");
		buffer.append("      */" + "\n");
		buffer.append("     public JSONObject find" + s_TableName + "(EgovMapForNull paramMap);" + "\n");
		buffer.append("     /**" + "\n");
		buffer.append("      * " + s_menuName + " 정보를 저장한다." + "\n");
		buffer.append("      * @param paramMap" + "\n");
		buffer.append("      * @return" + "\n");
		buffer.append("      * @throws Exceptions" + "\n");
		buffer.append("      */" + "\n");
		buffer.append("     public JSONObject save" + s_TableName + "(EgovMapForNull paramMap);" + "\n");
		buffer.append("     /**" + "\n");
		buffer.append("      * " + s_menuName + " 정보를 삭제한다." + "\n");
		buffer.append("      * @param paramMap" + "\n");
		buffer.append("      * @throws Exceptions" + "\n");
		buffer.append("      */" + "\n");
		buffer.append("     public JSONObject remove" + s_TableName + "(EgovMapForNull paramMap);" + "\n");
		buffer.append(" }" + "\n");

		return buffer.toString();

	}

}
