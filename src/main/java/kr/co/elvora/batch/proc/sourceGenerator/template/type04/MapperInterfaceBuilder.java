/*
 * Builds the Java source of the mapper interface for one program and returns it as a string. The
 * package and interface name are formed from the converted package, sub-package and program id, so
 * they equal the namespace that the mapper XML builder writes. Each of the four method names
 * matches one statement id in that XML. The Javadoc text uses the menu name and the run date taken
 * from the system clock.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperInterfaceBuilder {
	/**
	 * Every makeSource call appends here without clearing the buffer, so one instance should
	 * produce one file.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * Mapper Interface 소스 생성
	 *
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		/*변수*/
		String pckageNm = Util.toCamelCase(bulet.getPckageNm());
		String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
		String progrmId = Util.toCamelCase(bulet.getProgrmId());

		/*메뉴명*/
		String menuNm = Util.nvlStr(bulet.getMenuNm());

		/*작성일자*/
		String toDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		/*첫글자 대문자 변환*/
		String fistUpperCaseProgrmId = Util.toFirstUpperCase(progrmId);

		/*메뉴명에서 '관리' 제거*/
		String menuNmParsing = menuNm.replace("관리", "");


		// This package plus the interface name below must equal the namespace in the generated
		// mapper XML. With hr, emp and userInfo, that is
		// kr.co.elvora.api.hr.emp.userInfo.service.mapper.UserInfoMapper.
		buffer.append("package kr.co.elvora.api." + pckageNm + "." + subPckageNm + "." + progrmId + ".service.mapper;\n");
		buffer.append("\n");
		buffer.append("import java.util.List;\n");
		buffer.append("\n");
		buffer.append("import egovframework.rte.psl.dataaccess.mapper.Mapper;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		// The word 관리 is appended to the full menu name here. The method comments below use the
		// name with that word removed.
		buffer.append(" * " + menuNm + "관리에 관한 매퍼 클래스\n");
		buffer.append(" *\n");
		buffer.append(" * @author 예시소프트\n");
		buffer.append(" * @since " + toDate + "\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == 개정이력(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        수정일                       수정자                수정내용\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     " + toDate + "          예시소프트              최초 생성\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("\n");
		// The @Mapper value and the interface name are the same string, for example UserInfoMapper
		// for program userInfo.
		buffer.append("@Mapper(\"" + fistUpperCaseProgrmId + "Mapper" + "\")\n");
		buffer.append("public interface " + fistUpperCaseProgrmId + "Mapper" + " {\n");
		buffer.append("     /**\n");
		buffer.append("      * " + menuNmParsing + " 목록을 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		// The list and detail methods return EgovMapForNull rows. Save and delete return nothing,
		// and all four take a single EgovMapForNull of parameters.
		buffer.append("      public List<EgovMapForNull> select" + fistUpperCaseProgrmId + "List(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * " + menuNmParsing + " 상세내용을 조회한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       * @return\n");
		buffer.append("       */\n");
		buffer.append("      public EgovMapForNull select" + fistUpperCaseProgrmId + "(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * " + menuNmParsing + " 정보를 등록한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       */\n");
		buffer.append("      public void save" + fistUpperCaseProgrmId + "(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * " + menuNmParsing + " 정보를 삭제한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       */\n");
		buffer.append("      public void delete" + fistUpperCaseProgrmId + "(EgovMapForNull paramMap);\n");
		buffer.append("}\n");

		// The result includes any text left in the buffer from an earlier call on this instance.
		return buffer.toString();
	}
}
