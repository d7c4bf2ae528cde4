/*
 * Generates Java source for the MyBatis mapper interface that pairs with the XML from
 * MapperBuilder. Its package under kr.co.elvora.api is built from the Bulet's package, sub-package
 * and program id. The output has a Javadoc header stamped with the current date and four method
 * declarations whose names select{Name}List, select{Name}, save{Name} and delete{Name} match the
 * XML statement ids. Text is appended to a StringBuffer field and returned whole.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperInterfaceBuilder {

    private StringBuffer buffer;

    public MapperInterfaceBuilder(){
        this.buffer = new StringBuffer();
    }

    public String makeSource(Bulet bulet, Dao dao){

        String s_packageName = Util.toCamelCase(bulet.getPckageNm());
        String s_subPackageId = Util.toCamelCase(bulet.getSubPackageId());
        String s_progrmId = Util.toCamelCase(bulet.getProgrmId());
        String s_tableOrgName = Util.nvlStr(bulet.getRelTableName());
        String s_menuNm = Util.nvlStr(bulet.getMenuNm());
        // The current time, formatted as yyyy.MM.dd, fills both the @since tag and the first
        // modification-history row.
        String s_currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        String s_TableName = Util.toFirstUpperCase(s_progrmId);
        // Removes every occurrence of 관리 so the method Javadocs name the bare subject. The class
        // Javadoc instead uses s_menuNm and appends 관리 itself.
        String s_menuName = s_menuNm.replace("관리", "");

        this.buffer.append("package kr.co.elvora.api."+s_packageName+"."+s_subPackageId+"."+s_progrmId+".service.mapper;\n");
		this.buffer.append("\n");
		this.buffer.append("import java.util.List;\n");
		this.buffer.append("\n");
		this.buffer.append("import egovframework.rte.psl.dataaccess.mapper.Mapper;\n");
		this.buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		this.buffer.append("\n");
		this.buffer.append("/**\n");
		this.buffer.append(" * "+s_menuNm+"관리에 관한 매퍼 클래스\n");
        this.buffer.append(" *\n");
		this.buffer.append(" * @author 홍길동\n");
        this.buffer.append(" * @since "+s_currentDate+"\n");
		this.buffer.append(" * @version 1.0\n");
		this.buffer.append(" * @see\n");
		this.buffer.append(" *\n");
		this.buffer.append(" * <pre>\n");
		this.buffer.append(" *  == 개정이력(Modification Information) ==\n");
		this.buffer.append(" *\n");
		this.buffer.append(" *        수정일                       수정자                수정내용\n");
		this.buffer.append(" *  ----------------    ------------    ---------------------------\n");
		this.buffer.append(" *     "+s_currentDate+"          홍길동              최초 생성\n");
		this.buffer.append(" * </pre>\n");
		this.buffer.append(" */\n");
		this.buffer.append("\n");
		// Both the @Mapper value and the interface name upper-case the first letter of the
		// camel-cased program id, matching the tail of the namespace built in MapperBuilder.
		this.buffer.append("@Mapper(\""+Util.toFirstUpperCase(s_progrmId)+"Mapper\")\n");
		this.buffer.append("public interface "+Util.toFirstUpperCase(s_progrmId)+"Mapper {\n");

        this.buffer.append("     /**\n");
		this.buffer.append("      * "+s_menuName+" 목록을 조회한다.\n");
		this.buffer.append("      * @param paramMap\n");
		this.buffer.append("      * @return\n");
		this.buffer.append("      */\n");
		// The list query returns a List of maps and the detail query a single map, matching the
		// resultType selects in the XML. Save and delete return void.
		this.buffer.append("      public List<EgovMapForNull> select"+s_TableName+"List(EgovMapForNull paramMap);\n");

        this.buffer.append("      /**\n");
		this.buffer.append("       * "+s_menuName+" 상세내용을 조회한다.\n");
		this.buffer.append("       * @param paramMap\n");
		this.buffer.append("       * @return\n");
		this.buffer.append("       */\n");
		this.buffer.append("      public EgovMapForNull select"+s_TableName+"(EgovMapForNull paramMap);\n");

        this.buffer.append("      /**\n");
		this.buffer.append("       * "+s_menuName+" 정보를 등록한다.\n");
		this.buffer.append("       * @param paramMap\n");
		this.buffer.append("       */\n");
		this.buffer.append("      public void save"+s_TableName+"(EgovMapForNull paramMap);\n");

        this.buffer.append("      /**\n");
		this.buffer.append("       * "+s_menuName+" 정보를 삭제한다.\n");
		this.buffer.append("       * @param paramMap\n");
		this.buffer.append("       */\n");
		this.buffer.append("      public void delete"+s_TableName+"(EgovMapForNull paramMap);\n");
		this.buffer.append("}\n");


        return this.buffer.toString();
    }

}
