/*
 * Builds the Java source text of an eGovFramework mapper interface for one program in a single
 * call. The package, entity import and type names all come from the Bulet's package, subpackage
 * and program id. A Javadoc header is stamped with the current date and the Bulet's version. The
 * interface declares list and detail selects on EgovMapForNull maps, and save and delete methods
 * that take the program's entity. The text goes into a static buffer that is cleared on entry and
 * returned.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperInterfaceCommonBuilder {
	/**
	 * Shared by every call, so each returned result is overwritten by the next call and must be
	 * used or copied before then.
	 */
	private static StringBuffer buffer = new StringBuffer();
	
	public static StringBuffer makeCommonSource(Bulet bulet, Dao dao) {
		
		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());		
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		

		// Used for @since, the revision table row and the version stamp.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");	
		// Equal to Util.toFirstUpperCase(programId), which names the entity type and the mapper,
		// so method suffixes and type names always agree.
		String s_TableName = Util.toFirstUpperCase(programId);
		// Every occurrence of "관리" is removed, so a menu "사원관리" gives "사원" in the method Javadocs.
		String s_menuName = menuName.replace("관리", "");
		// The entity class imported by the generated interface. For example, package hr,
		// subpackage emp and programId userInfo give
		// "kr.co.elvora.api.hr.emp.userInfo.entity.UserInfo".
		String entityFullName = "kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".entity." + Util.toFirstUpperCase(programId);			
		

		String version = Util.nvlStr(bulet.getVersion());
	
		
		
		buffer.setLength(0);
		// The interface sits in the program's service.mapper package, a sibling of the .entity
		// package imported below.
		buffer.append("package kr.co.elvora.api."+ packageName +"."+ subPackageName +"."+ programId + ".service.mapper;\n");
		buffer.append("\n");	
		buffer.append("import java.util.List;\n");
		buffer.append("\n");
		buffer.append("import egovframework.rte.psl.dataaccess.mapper.Mapper;\n");
		buffer.append("import "+ entityFullName +";\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * "+ menuName +"관리에 관한 매퍼 클래스\n");
		buffer.append(" *\n");
		buffer.append(" * @author 가나소프트\n");
		buffer.append(" * @since "+ currentDate +"\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @sourceGen version "+version +" ("+ currentDate +")\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == 개정이력(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        수정일                       수정자                수정내용\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     "+ currentDate +"          가나소프트              최초 생성\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("\n");
		// The annotation value and the interface name are the same string, e.g. UserInfoMapper for
		// programId userInfo.
		buffer.append("@Mapper(\""+ Util.toFirstUpperCase(programId) +"Mapper\")\n");
		buffer.append("public interface "+ Util.toFirstUpperCase(programId) +"Mapper {\n");
		buffer.append("     /**\n");
		buffer.append("      * "+ s_menuName +" 목록을 조회한다.\n");
		buffer.append("      * @param paramMap\n");
		buffer.append("      * @return\n");
		buffer.append("      */\n");
		// The list select returns a list of EgovMapForNull and the detail select returns one, both
		// taking a parameter map, e.g. selectUserInfoList and selectUserInfo.
		buffer.append("      public List<EgovMapForNull> select"+ s_TableName +"List(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * "+ s_menuName +" 상세내용을 조회한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       * @return\n");
		buffer.append("       */\n");
		buffer.append("      public EgovMapForNull select"+ s_TableName +"(EgovMapForNull paramMap);\n");
		buffer.append("      /**\n");
		buffer.append("       * "+ s_menuName +" 정보를 등록한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       */\n");
		// Save and delete take the imported entity type rather than a map, e.g.
		// saveUserInfo(UserInfo entity).
		buffer.append("      public void save"+ s_TableName +"("+ Util.toFirstUpperCase(programId) + " entity);\n");
		buffer.append("      /**\n");
		buffer.append("       * "+ s_menuName +" 정보를 삭제한다.\n");
		buffer.append("       * @param paramMap\n");
		buffer.append("       */\n");
		buffer.append("      public void delete"+ s_TableName +"("+ Util.toFirstUpperCase(programId) + " entity);\n");
		buffer.append("}\n");
		
			
		return buffer;
	}

}
